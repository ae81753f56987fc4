/*
 * Turns a response's data object into an AlipayOrder from its order_info, sign and sign_type
 * strings; any missing key throws JSONException out of parse.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.AlipayOrder;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayOrderParser implements ResponseParser<AlipayOrder> {
	@Override
	public AlipayOrder parse(JSONObject data) throws JSONException {
		return new AlipayOrder(data.getString("order_info"), data.getString("sign"), data.getString("sign_type"));
	}
}
