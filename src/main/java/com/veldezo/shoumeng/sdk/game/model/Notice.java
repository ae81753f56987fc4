/*
 * Reads a notice's id, title and content from a JSON object while it is built; a missing or
 * mistyped key throws JSONException, so no half-filled notice is ever returned.
 */
package com.veldezo.shoumeng.sdk.game.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform notice for the marquee.
 */
public class Notice {
	private final int id;
	private final String title;
	private final String content;

	public Notice(JSONObject data) throws JSONException {
		id = data.getInt("id");
		title = data.getString("title");
		content = data.getString("content");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
