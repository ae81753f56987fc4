package com.veldezo.shoumeng.sdk.game.user.view;

import android.view.View;
import android.webkit.WebView;

import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.notice.NoticeTitleBar;

/**
 * A user-centre page in NoticeTitleBar; chit (extra intent_chit) adds the voucher strips and lasts
 * as long as the page.
 */
public class PersonGeneralWebActivity extends PlatformWebActivity {

	public static boolean chit = false;

	@Override
	protected View createFrame(String title, WebView page) {
		chit = getIntent().getBooleanExtra("intent_chit", false);
		NoticeTitleBar frame = new NoticeTitleBar(this, title);
		return framed(frame, frame.getContentLayout(), page);
	}

	@Override
	protected void onDestroy() {
		chit = false;
		super.onDestroy();
	}
}
