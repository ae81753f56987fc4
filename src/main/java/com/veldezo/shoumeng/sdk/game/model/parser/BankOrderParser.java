/*
 * Builds a BankOrder from the data object's status; a missing or non-numeric status throws
 * JSONException, which ApiRequest reports as -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.BankOrder;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BankOrderParser implements ResponseParser<BankOrder> {
	@Override
	public BankOrder parse(JSONObject data) throws JSONException {
		return new BankOrder(data.getInt("status"));
	}
}
