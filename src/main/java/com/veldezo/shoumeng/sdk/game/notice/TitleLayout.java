/*
 * Builds a full-size vertical panel whose only child is a 35dp title strip. The strip holds a back
 * button pinned left, a pay button pinned right, and a black title centered between them. The pay
 * button is shown only when PaymentStats reports payment enabled. The back button finishes the
 * hosting SMContainerActivity through finishActivity. Child views exist only after initView has
 * run: the Context-only and title constructors call it, and the AttributeSet constructor does not.
 */
package com.veldezo.shoumeng.sdk.game.notice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.ui.button.BackButton;
import com.veldezo.shoumeng.sdk.game.ui.button.PayButton;
import com.veldezo.shoumeng.sdk.util.DipUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;

public class TitleLayout extends LinearLayout {
	/**
	 * 标题栏的资源id设置
	 */
	private int titleId = 1;
	private int backButtonId = 2;
	private int payButtonId = 3;

	protected Button serviceButton;

	/**
	 * 充值按钮
	 */
	protected Button payButton;

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 公告标题文本
	 */
	protected String title;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public TitleLayout(Context context) {
		super(context);
		initView(context);

	}

	/**
	 * Builds no children, so initView must be called before setTitle can reach a titleView.
	 */
	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleLayout(Context context, String title) {
		super(context);
		// Assigned before initView because initView reads title only once, while building the
		// title view; later changes need setTitle.
		this.title = title;
		initView(context);
	}

	public void initView(final Context context) {

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(0xfff0eff4);
		this.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams titleLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DipUtil.getDip(context, 35));
		titleLayout.setLayoutParams(titleLayoutLP);
		this.addView(titleLayout);

		Button backButton = new BackButton(context);
		backButton.setId(backButtonId);
		// A 30dp square button, vertically centered and kept 5dp from the strip's left edge.
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DipUtil.getDip(context, 30), DipUtil.getDip(context, 30));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.setMargins(DipUtil.getDip(context, 5), 0, 0, 0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the context captured by initView, so the host is finished even if this view
				// is later moved.
				finishActivity(context);

			}
		});
		titleLayout.addView(backButton);

		payButton = new PayButton(context);
		payButton.setId(payButtonId);
		RelativeLayout.LayoutParams payButtonLayoutParams = new RelativeLayout.LayoutParams(
				DipUtil.getDip(context, 60), DipUtil.getDip(context, 30));
		payButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		payButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		payButtonLayoutParams
				.setMargins(0, 0, DipUtil.getDip(context, 5), 0);
		payButton.setLayoutParams(payButtonLayoutParams);
		// Starts INVISIBLE and is then resolved below. It becomes VISIBLE when payment is enabled,
		// otherwise GONE, so the strip reserves no space for it.
		payButton.setVisibility(View.INVISIBLE);
		titleLayout.addView(payButton);
		if (PaymentStats.getInstance().isPayEnabled()) {
			payButton.setVisibility(View.VISIBLE);
		} else {
			payButton.setVisibility(View.GONE);
		}

		titleView = new TextView(context);
		titleView.setId(titleId);

		RelativeLayout.LayoutParams titleTextLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleTextLayoutLP);
		titleView.setGravity(Gravity.CENTER);
		// A null or empty title leaves the text unset; setTitle can fill it in afterwards.
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		titleView.setTextColor(Color.BLACK);
		titleLayout.addView(titleView);
	}

	/**
	 * 结束所在的容器界面
	 * 
	 * @param context
	 */
	public void finishActivity(Context context) {
		// The cast requires the context handed to initView to be an SMContainerActivity; any other
		// context throws ClassCastException here.
		SMContainerActivity activity = (SMContainerActivity) context;

		activity.finish();
	}

	/**
	 * Writes to the centered TextView that initView created.
	 */
	public void setTitle(String strTitle) {
		titleView.setText(strTitle);
	}

	/**
	 * 设置服务按钮的显示状态
	 * 
	 * @param visibility
	 */
	public void setServiceVisibility(int visibility) {
		serviceButton.setVisibility(visibility);
	}

	/**
	 * 设置充值按钮的显示状态
	 */
	public void setPayVisibility(int visibility) {
		payButton.setVisibility(visibility);
	}
}
