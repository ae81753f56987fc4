package com.veldezo.shoumeng.sdk.game.user.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.notice.ChitTitleBar;

/**
 * A voucher page in ChitTitleBar; chit (extra intent_chit) adds the instructions strip and lasts as
 * long as the page; instance is the open one, or null.
 */
public class ChitGeneralWebActivity extends PlatformWebActivity {

	public static boolean chit = false;
	public static ChitGeneralWebActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createFrame(String title, WebView page) {
		chit = getIntent().getBooleanExtra("intent_chit", false);
		ChitTitleBar frame = new ChitTitleBar(this, title);
		return framed(frame, frame.getContentLayout(), page);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
			chit = false;
		}
		super.onDestroy();
	}
}
