/*
 * Shows a platform web page inside a ChitTitleBar and records itself in instance from before
 * super.onCreate until it is destroyed. onDestroy clears instance only while it still points to
 * this activity, so a newer page that already replaced it stays recorded.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.notice.ChitTitleBar;

/**
 * The gift and voucher main page in ChitTitleBar; instance is the open one, or null.
 */
public class CouponMainActivity extends PlatformWebActivity {

	public static CouponMainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createFrame(String title, WebView page) {
		ChitTitleBar frame = new ChitTitleBar(this, title);
		return framed(frame, frame.getContentLayout(), page);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
