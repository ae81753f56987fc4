/*
 * Builds an AwardResult from the data object's message string; a missing message throws
 * JSONException, which ApiRequest reports as failure -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.AwardResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardResultParser implements ResponseParser<AwardResult> {
	@Override
	public AwardResult parse(JSONObject data) throws JSONException {
		return new AwardResult(data.getString("message"));
	}
}
