/*
 * Shadow that keeps the URL and body of the last postUrl call.
 */
package com.veldezo.shoumeng.sdk.game.notice;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records WebView.postUrl, which ShadowWebView does not. */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {
	public String postedUrl;
	public String postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		// The body is decoded as UTF-8, so a post of a=1 reads back as "a=1".
		postedData = new String(postData, java.nio.charset.StandardCharsets.UTF_8);
	}
}
