/*
 * Builds the user centre in onCreate as rows in a NoticeBar: the account line first, then two rows
 * that open web pages through PlatformWebActivity.open. The voucher row opens
 * PersonGeneralWebActivity with a last argument of true, the security row opens UserActivity with
 * false. instance is set before super.onCreate and cleared in onDestroy only if it still points
 * here, so a newer instance is kept.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.notice.NoticeBar;
import com.veldezo.shoumeng.sdk.util.DipUtil;

/**
 * The user centre in NoticeBar: the signed-in account, the vouchers and account security.
 * instance is the open one, or null.
 */
public class PersonCenterActivity extends Activity {

	static final String CHIT_URL = "http://pay.pay-portal.example/phone/dai.html";
	static final String ACCOUNT_URL = "http://pay.pay-portal.example/phone/account.html";

	public static PersonCenterActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		NoticeBar frame = new NoticeBar(this, "用户中心");
		// With no signed-in user the row shows 未登录 instead of an account.
		UserInfo user = PaymentStats.getInstance().getUserInfo();
		addRow(frame, "账号：" + (user == null ? "未登录" : user.getLoginAccount()), null);
		addRow(frame, "我的代金券", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlatformWebActivity.open(PersonCenterActivity.this, PersonGeneralWebActivity.class, "我的代金券",
						CHIT_URL, true);
			}
		});
		addRow(frame, "账号安全", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlatformWebActivity.open(PersonCenterActivity.this, UserActivity.class, "账号安全", ACCOUNT_URL, false);
			}
		});
		setContentView(frame);
	}

	private void addRow(NoticeBar frame, String text, View.OnClickListener listener) {
		TextView row = new TextView(this);
		// 14dp in pixels, used on every side.
		int padding = DipUtil.getDip(this, 14);
		row.setPadding(padding, padding, padding, padding);
		row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		row.setTextColor(Color.DKGRAY);
		row.setText(text);
		// The account row passes null here, so it gets no click handler.
		row.setOnClickListener(listener);
		frame.getContentLayout().addView(row);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
