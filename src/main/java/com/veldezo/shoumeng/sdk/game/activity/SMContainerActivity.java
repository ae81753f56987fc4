/*
 * Concrete platform page whose frame is a TitleLayout carrying the title; the same layout also
 * receives the WebView as its content.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.view.View;
import android.webkit.WebView;

import com.veldezo.shoumeng.sdk.game.notice.TitleLayout;

/**
 * A platform page below TitleLayout's title strip.
 */
public class SMContainerActivity extends PlatformWebActivity {
	@Override
	protected View createFrame(String title, WebView page) {
		TitleLayout frame = new TitleLayout(this, title);
		return framed(frame, frame, page);
	}
}
