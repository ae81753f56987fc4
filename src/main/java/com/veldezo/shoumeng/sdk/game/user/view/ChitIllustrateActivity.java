/*
 * Fills PlatformWebActivity's hooks for one fixed page: its title, its URL, its post data and a
 * ChitTitleBar frame whose content layout receives the WebView through framed. The same URL
 * constant feeds getPageUrl and postData, so the page and its data stay in step.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.view.View;
import android.webkit.WebView;

import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.notice.ChitTitleBar;

/**
 * How vouchers are used: the platform's instructions page in ChitTitleBar.
 */
public class ChitIllustrateActivity extends PlatformWebActivity {

	static final String URL = "http://pay.pay-portal.example/phone/chit_illustrate.html";

	@Override
	protected View createFrame(String title, WebView page) {
		ChitTitleBar frame = new ChitTitleBar(this, title);
		return framed(frame, frame.getContentLayout(), page);
	}

	@Override
	protected String getPageTitle() {
		return "代金券使用说明";
	}

	@Override
	protected String getPageUrl() {
		return URL;
	}

	@Override
	protected String getPageData() {
		return postData(URL);
	}
}
