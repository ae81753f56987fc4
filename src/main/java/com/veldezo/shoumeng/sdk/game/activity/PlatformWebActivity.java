package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.util.PayUrlBuilder;

import java.nio.charset.StandardCharsets;

/**
 * A platform web page inside one of the SDK's frames: title from extra intent_tittle, the page
 * intent_url loaded by POST with the body intent_url_data. Each page picks its frame.
 */
public abstract class PlatformWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView page = new WebView(this);
		page.setWebViewClient(new WebViewClient());
		page.getSettings().setJavaScriptEnabled(true);
		setContentView(createFrame(getPageTitle(), page));
		String data = getPageData();
		page.postUrl(getPageUrl(), (data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
	}

	/** The frame that hosts the page, built with the page in its content area. */
	protected abstract View createFrame(String title, WebView page);

	protected String getPageTitle() {
		return getIntent().getStringExtra("intent_tittle");
	}

	protected String getPageUrl() {
		return getIntent().getStringExtra("intent_url");
	}

	protected String getPageData() {
		return getIntent().getStringExtra("intent_url_data");
	}

	protected static View framed(View frame, LinearLayout content, WebView page) {
		content.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return frame;
	}

	/** The signed-in player's post data for a platform page, "" with nobody signed in. */
	public static String postData(String url) {
		UserInfo user = PaymentStats.getInstance().getUserInfo();
		return user == null ? "" : PayUrlBuilder.buildPostData(user.getLoginAccount(), user.getSessionId(),
				PaymentStats.getInstance().getGameId() + "", "2", "1", url);
	}

	/** Opens a platform page in the given page activity, posted with the player's data. */
	public static void open(Context context, Class<? extends PlatformWebActivity> page, String title, String url,
			boolean chit) {
		Intent intent = new Intent(context, page);
		intent.putExtra("intent_tittle", title);
		intent.putExtra("intent_url", url);
		intent.putExtra("intent_url_data", postData(url));
		intent.putExtra("intent_chit", chit);
		context.startActivity(intent);
	}
}
