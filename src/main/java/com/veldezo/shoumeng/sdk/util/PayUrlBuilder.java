package com.veldezo.shoumeng.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUrlBuilder {

	/**
	 * The form body a platform page is posted with: the player's session, the game, the page's
	 * type and platform, and the page itself.
	 */
	public static String buildPostData(String loginAccount, String sessionId, String gameId, String pageType,
			String platform, String url) {
		return "login_account=" + encode(loginAccount) + "&session_id=" + encode(sessionId) + "&game_id="
				+ encode(gameId) + "&page_type=" + encode(pageType) + "&platform=" + encode(platform) + "&url="
				+ encode(url);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
