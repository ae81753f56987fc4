/*
 * Reads seven strings from the data object, from app_id to sign, and passes them to WxPayResult in
 * its constructor's order; any missing key throws JSONException, which ApiRequest reports as -2.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.WxPayResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayResultParser implements ResponseParser<WxPayResult> {
	@Override
	public WxPayResult parse(JSONObject data) throws JSONException {
		return new WxPayResult(data.getString("app_id"), data.getString("partner_id"), data.getString("prepay_id"), data.getString("package_value"), data.getString("nonce_str"), data.getString("timestamp"), data.getString("sign"));
	}
}
