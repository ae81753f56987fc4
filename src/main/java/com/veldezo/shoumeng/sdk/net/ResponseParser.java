package com.veldezo.shoumeng.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the data of a successful platform answer into its model.
 */
public interface ResponseParser<T> {
	/** Hands the answer's data on as it is. */
	ResponseParser<JSONObject> DATA = data -> data;

	T parse(JSONObject data) throws JSONException;
}
