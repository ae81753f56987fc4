/*
 * Builds a PaypalmOrder from the data object's order_id string; without that key getString throws
 * JSONException and ApiRequest reports failure code -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.PaypalmOrder;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalmOrderParser implements ResponseParser<PaypalmOrder> {
	@Override
	public PaypalmOrder parse(JSONObject data) throws JSONException {
		return new PaypalmOrder(data.getString("order_id"));
	}
}
