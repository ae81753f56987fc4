/*
 * Builds a CardPayResult from the data object's integer code and message string; either key
 * missing throws JSONException, which ApiRequest reports as failure -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.CardPayResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPayResultParser implements ResponseParser<CardPayResult> {
	@Override
	public CardPayResult parse(JSONObject data) throws JSONException {
		return new CardPayResult(data.getInt("code"), data.getString("message"));
	}
}
