/*
 * Builds an UpmpOrderResult from two integers, code and result, and the trade_number string; a
 * missing key throws JSONException, so ApiRequest reports failure -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.UpmpOrderResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpmpOrderParser implements ResponseParser<UpmpOrderResult> {
	@Override
	public UpmpOrderResult parse(JSONObject data) throws JSONException {
		return new UpmpOrderResult(data.getInt("code"), data.getInt("result"), data.getString("trade_number"));
	}
}
