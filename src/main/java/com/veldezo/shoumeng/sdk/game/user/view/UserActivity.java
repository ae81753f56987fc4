/*
 * Shows a platform web page inside a NoticeTitleBar, whose content layout receives the WebView
 * through framed, and publishes itself in instance before super.onCreate runs. onDestroy nulls
 * instance only while it still refers to this activity, so a newer instance is kept.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.notice.NoticeTitleBar;

/**
 * The account page in NoticeTitleBar; instance is the open one, or null.
 */
public class UserActivity extends PlatformWebActivity {

	public static UserActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createFrame(String title, WebView page) {
		NoticeTitleBar frame = new NoticeTitleBar(this, title);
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
