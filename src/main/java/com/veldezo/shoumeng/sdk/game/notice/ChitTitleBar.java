/*
 * Builds a full-screen page frame. A vertical root holds an orange 38dp title strip, an optional
 * voucher-instructions strip, and a content area that fills the remaining height. A hidden bottom
 * bar is overlaid on the frame's lower edge, and callers place their page views into
 * getContentLayout(). The left text control calls goBack, which notifies the BackButtonListener
 * and finishes only the host Activity. The right-hand close area and arrow call finishAll, which
 * also finishes the static CouponMainActivity, ChitGeneralWebActivity and PersonCenterActivity
 * instances. The bottom bar's close icon hides that bar and finishes
 * PersonCenterActivity.instance.
 */
package com.veldezo.shoumeng.sdk.game.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.user.view.ChitGeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.ChitIllustrateActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonGeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.CouponMainActivity;
import com.veldezo.shoumeng.sdk.util.DipUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.widget.button.BackArrowButton;

public class ChitTitleBar extends RelativeLayout implements View.OnClickListener {
	/**
	 * Set at the start of initView and used for the Activity casts in finishAll and goBack and for
	 * starting ChitIllustrateActivity; the host context must therefore be an Activity.
	 */
	private Context context;
	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 公告标题文本
	 */
	private String title;

	// 关闭图标
	private ImageView closeIcon;

	protected LinearLayout contentLayout;

	protected LinearLayout rootLayout;

	protected RelativeLayout titleLayout;

	protected Button backButton;

	protected RelativeLayout closeLayout;

	protected LinearLayout bottomLayout;

	// 跑马灯公告内容
	private TextView noticeView;

	/**
	 * Optional. When it is null, the back and close paths only finish activities.
	 */
	private BackButtonListener backButtonListener;

	/**
	 * Returns null when the AttributeSet constructor was used and initView was never called.
	 */
	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	/**
	 * Builds no children; initView must be called before any getter or setter that touches the
	 * views.
	 */
	public ChitTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChitTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public ChitTitleBar(Context context, String title) {
		super(context);
		// Assigned before initView because the title text is applied only while the title view is
		// built.
		this.title = title;
		initView(context);
	}

	public static interface BackButtonListener {
		public void onBackButtonClick();
	}

	public void setBackButtonListener(
			BackButtonListener listener) {
		backButtonListener = listener;
	}

	public void initView(final Context context) {
		this.context = context;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.setBackgroundColor(0xfffafafa);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(rootLayout);

		titleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams titleLayoutLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DipUtil.getDip(context, 38));
		titleLayout.setLayoutParams(titleLayoutLP);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundColor(0xffee751a);
		rootLayout.addView(titleLayout);
		// A 58dp-wide clickable area at the strip's right edge that wraps the small arrow, so a
		// tap anywhere in it reaches onClick and then finishAll.
		closeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams closeLayoutLP = new RelativeLayout.LayoutParams(
				DipUtil.getDip(context, 58), DipUtil.getDip(context, 38));
		closeLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayout.setLayoutParams(closeLayoutLP);
		closeLayout.setOnClickListener(this);
		closeLayout.setGravity(Gravity.CENTER);
		closeLayout.setBackgroundColor(0xffee751a);
		titleLayout.addView(closeLayout);
		backButton = new BackArrowButton(context);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DipUtil.getDip(context, 22), DipUtil.getDip(context, 22));
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// titlePadding is 9dp converted to pixels. The arrow gets that margin on each side, plus
		// three extra pixels on the right, and the title padding below reuses the same value.
		int titlePadding = DipUtil.getDip(getContext(), 9);
		backButtonLayoutParams.setMargins(titlePadding, titlePadding, titlePadding + 3, titlePadding);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		closeLayout.addView(backButton);

		// Text back control on the left. Unlike the right-hand close area, it finishes only the
		// host, through goBack.
		TextView backView = new TextView(getContext());
		LayoutParams backParams = new LayoutParams(
				DipUtil.getDip(getContext(), 75),
				DipUtil.getDip(getContext(), 30));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backView.setPadding(DipUtil.getDip(getContext(), 15), 0,
				DipUtil.getDip(getContext(), 10), 0);
		backView.setGravity(Gravity.CENTER_VERTICAL);
		backView.setText("<返回");
		backView.setTextColor(Color.WHITE);
		backView.setTextSize(18);
		backView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		backView.setLayoutParams(backParams);
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChitTitleBar.this.goBack();
			}
		});
		titleLayout.addView(backView);

		this.titleView = new TextView(context);

		RelativeLayout.LayoutParams titleTextLayoutLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.titleView.setLayoutParams(titleTextLayoutLP);
		this.titleView.setSingleLine(true);
		this.titleView.setGravity(Gravity.CENTER);
		// Selection is combined with single-line mode and MARQUEE ellipsizing so that a long title
		// scrolls without needing focus.
		this.titleView.setSelected(true);
		this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		if (!StringUtils.isEmpty(this.title)) {
			this.titleView.setText(this.title);
		}
		// Multiplying titlePadding by seven and five gives about 63dp of left padding and 45dp of
		// right padding inside the centered title.
		this.titleView.setPadding(titlePadding * 7, 0, titlePadding * 5, 0);
		this.titleView.setTextColor(Color.WHITE);
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		this.titleView.getPaint().setFakeBoldText(true);
		titleLayout.addView(this.titleView);

		// Checked before contentLayout is added, so the instructions strip lands between the title
		// strip and the content; the flag is read only once per build.
		if (ChitGeneralWebActivity.chit) {
			addChitIllustrate();
		}

		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(contentLayoutLP);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0xfffafafa);
		rootLayout.addView(contentLayout);

		int margin = DipUtil.getDip(getContext(), 5);
		bottomLayout = new LinearLayout(context);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setBackgroundColor(0x9f000000);
		bottomLayout.setPadding(margin, margin, margin, margin);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		bottomLayout.setGravity(Gravity.CENTER);
		// Added to this RelativeLayout after rootLayout, so it draws on top of the content's
		// bottom edge instead of shrinking it. It starts GONE.
		addView(bottomLayout);
		bottomLayout.setVisibility(View.GONE);

		// 广告小喇叭
		ImageView adView = new ImageView(context);
		adView.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("ad.png"));
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				DipUtil.getDip(getContext(), 30),
				DipUtil.getDip(getContext(), 20));
		adParams.setMargins(0, 0, margin, 0);
		adView.setLayoutParams(adParams);
		bottomLayout.addView(adView);

		// 跑马灯公告
		noticeView = new TextView(context);
		noticeView.setTextSize(14);
		LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		noticeView.setLayoutParams(noticeParams);
		noticeView.setTextColor(Color.WHITE);
		// Selected for the same reason as the title, so the notice text scrolls as a marquee
		// without focus.
		noticeView.setSelected(true);
		noticeView.setSingleLine(true);
		noticeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noticeView.setGravity(Gravity.CENTER_VERTICAL);
		bottomLayout.addView(noticeView);

		// 关闭图标
		closeIcon = new ImageView(context);
		closeIcon
				.setBackgroundDrawable(DrawableLoader
						.getBitmapDrawable("icon_close.png"));
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				DipUtil.getDip(getContext(), 20),
				DipUtil.getDip(getContext(), 20));
		closeParams.setMargins(margin, 0, 0, 0);
		closeIcon.setLayoutParams(closeParams);
		// Routed to onClick, where it hides the bottom bar instead of closing pages.
		closeIcon.setOnClickListener(this);
		bottomLayout.addView(closeIcon);
	}

	@Override
	public void onClick(View v) {
		// The close area and the arrow inside it share finishAll; any other view sent here, apart
		// from closeIcon, is ignored.
		if ((v == this.closeLayout) || (v == this.backButton)) {
			finishAll();
		}else if (v == this.closeIcon){  
			// Hides only the bottom bar. This view's own host stays open unless it is
			// PersonCenterActivity.instance.
			bottomLayout.setVisibility(View.GONE);
			if (PersonCenterActivity.instance != null) {
				ErrorLogger.debug("结束个人中心界面");
				PersonCenterActivity.instance.finish();
			}

		}
	}

	/**
	 * The listener runs first and the host Activity is finished next. Then each static activity
	 * instance that is non-null is finished, so a null instance is simply skipped.
	 */
	public void finishAll() {
		if (backButtonListener != null) {
			backButtonListener.onBackButtonClick();
		}

		((Activity) context).finish();
		if (CouponMainActivity.instance != null) {
			ErrorLogger.debug("结束代金券主界面关闭按钮");
			CouponMainActivity.instance.finish();
		}
		if (ChitGeneralWebActivity.instance != null) {
			ErrorLogger.debug("结束代金券子界面关闭按钮");
			ChitGeneralWebActivity.instance.finish();
		}
		if (PersonCenterActivity.instance != null) {
			ErrorLogger.debug("结束个人中心界面关闭按钮");
			PersonCenterActivity.instance.finish();
		}
		// After any close through this path, PersonGeneralWebActivity.chit is always false.
		if (PersonGeneralWebActivity.chit) {
			PersonGeneralWebActivity.chit = false;
		}
		ErrorLogger.debug("PersonGeneralWebActivity.chit="
				+ PersonGeneralWebActivity.chit);

	}

	/**
	 * Finishes only the host Activity, leaving the static activity instances that finishAll closes
	 * untouched.
	 */
	public void goBack() {
		if (backButtonListener != null) {
			backButtonListener.onBackButtonClick();
		}
		((Activity) context).finish();
		ErrorLogger.info("返回上一级");
	}

	/**
	 * 设置标题文本内容
	 * 
	 * @param strTitle
	 */
	public void setTitle(String strTitle) {
		this.titleView.setText(strTitle);
	}

	/**
	 * Appends a 30dp light strip to rootLayout; tapping it starts ChitIllustrateActivity. It must
	 * run after rootLayout and context are set and before contentLayout is added, or the strip
	 * ends up below the content.
	 */
	protected void addChitIllustrate() {
		LinearLayout chitIllustrateLayout = new LinearLayout(context);
		LayoutParams chitLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DipUtil.getDip(context, 30));
		chitIllustrateLayout.setBackgroundColor(Color.parseColor("#FFF8E3"));
		chitLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		chitIllustrateLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChitIllustrateActivity.class);
				context.startActivity(intent);
			}
		});
		rootLayout.addView(chitIllustrateLayout, chitLayoutParam);

		TextView tvIllustrate = new TextView(context);
		LinearLayout.LayoutParams illustrateParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DipUtil.getDip(context, 28));
		tvIllustrate.setPadding(DipUtil.getDip(getContext(), 15), 0, 0, 0);
		tvIllustrate.setLayoutParams(illustrateParams);
		tvIllustrate.setText("代金券使用说明");
		tvIllustrate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvIllustrate.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvIllustrate.setTextColor(Color.parseColor("#83807F"));
		Drawable drawable = DrawableLoader
				.getBitmapDrawable("shoumeng_illustrate.png");
		// setCompoundDrawables draws with the drawable's own bounds, so the icon is sized to 18dp
		// square before it is placed left of the text.
		drawable.setBounds(
				0,
				0,
				DipUtil.getDip(getContext(), 18),
				DipUtil.getDip(getContext(), 18));
		tvIllustrate.setCompoundDrawables(drawable, null, null, null);
		tvIllustrate.setCompoundDrawablePadding(DipUtil.getDip(getContext(), 4));
		chitIllustrateLayout.addView(tvIllustrate);
	}

}
