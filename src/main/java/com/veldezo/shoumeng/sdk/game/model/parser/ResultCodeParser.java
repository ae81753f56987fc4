package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result code of a request that only reports: 0 accepted.
 */
public class ResultCodeParser implements ResponseParser<Integer> {
	@Override
	public Integer parse(JSONObject data) throws JSONException {
		return data.getInt("result");
	}
}
