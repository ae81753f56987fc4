/*
 * Builds a TenpayOrderResult from the data object's integer result and its token_id and
 * merchant_id strings; any of the three missing throws JSONException, which ApiRequest reports as
 * -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.TenpayOrderResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayOrderParser implements ResponseParser<TenpayOrderResult> {
	@Override
	public TenpayOrderResult parse(JSONObject data) throws JSONException {
		return new TenpayOrderResult(data.getInt("result"), data.getString("token_id"), data.getString("merchant_id"));
	}
}
