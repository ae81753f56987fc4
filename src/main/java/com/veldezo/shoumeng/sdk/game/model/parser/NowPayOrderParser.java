/*
 * Builds a NowPayOrder from the data object's pay_params string, passed on unparsed; a missing key
 * throws JSONException, which ApiRequest reports as -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.NowPayOrder;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class NowPayOrderParser implements ResponseParser<NowPayOrder> {
	@Override
	public NowPayOrder parse(JSONObject data) throws JSONException {
		return new NowPayOrder(data.getString("pay_params"));
	}
}
