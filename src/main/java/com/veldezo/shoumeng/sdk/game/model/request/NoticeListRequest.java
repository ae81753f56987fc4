/*
 * Builds a NoticeInfo from the data object, so id, title and content come through the Notice
 * constructor and a missing key throws JSONException.
 */
package com.veldezo.shoumeng.sdk.game.model.request;

import com.veldezo.shoumeng.sdk.game.model.NoticeInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same parser as NoticeParser, for NoticeInfo.
 */
public class NoticeListRequest implements ResponseParser<NoticeInfo> {
	@Override
	public NoticeInfo parse(JSONObject data) throws JSONException {
		return new NoticeInfo(data);
	}
}
