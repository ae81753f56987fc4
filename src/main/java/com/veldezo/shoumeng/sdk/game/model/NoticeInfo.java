package com.veldezo.shoumeng.sdk.game.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same notice as Notice, under the name NoticeTitleBar uses.
 */
public class NoticeInfo extends Notice {
	public NoticeInfo(JSONObject data) throws JSONException {
		super(data);
	}
}
