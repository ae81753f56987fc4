package com.veldezo.shoumeng.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the data of a successful platform answer into its model.
 */
public interface ResponseParser<T> {
	T parse(JSONObject data) throws JSONException;
}
