/*
 * Hands the data object straight to the Notice constructor, which reads id, title and content and
 * throws if any is missing.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.Notice;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeParser implements ResponseParser<Notice> {
	@Override
	public Notice parse(JSONObject data) throws JSONException {
		return new Notice(data);
	}
}
