/*
 * Builds a full-screen page frame: an orange title bar with a back/close area, a content area that
 * callers fill through getContentLayout, and a marquee notice strip overlaid at the bottom. Half a
 * second after the views are built, the notice is requested from the server and, if the bar is
 * still attached, shown in the strip. Dismissing the strip hides it and reports the last shown
 * notice id back to the server. The back controls notify an optional listener and then finish the
 * hosting Activity.
 */
package com.veldezo.shoumeng.sdk.game.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.model.Notice;
import com.veldezo.shoumeng.sdk.game.model.parser.NoticeParser;
import com.veldezo.shoumeng.sdk.game.model.parser.ResultCodeParser;
import com.veldezo.shoumeng.sdk.net.HttpRequestTask;
import com.veldezo.shoumeng.sdk.net.RequestCallback;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DipUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.view.widget.BackButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的背景view:包含title和跑马灯通知。
 */
public class NoticeBar extends RelativeLayout implements OnClickListener {

	protected RelativeLayout titleBar;

	protected RelativeLayout closeArea;

	protected Button backButton;

	protected LinearLayout contentLayout;
	
	protected LinearLayout noticeBar;
	
	private TextView titleView; // 头部 标题

	private TextView noticeText;

	private Context context;

	private String title;

	private ImageView closeButton;
	
	/**
	 * Checked when a notice response arrives; a notice is shown only while this is true, so
	 * clearing it keeps a late response from showing on a discarded bar.
	 */
	public boolean attached = true;
	
	/**
	 * Static, so it is shared by every NoticeBar: markNoticeRead reports the id of whichever
	 * notice was most recently shown by any instance.
	 */
	private 
	static int lastNoticeId = 0;
	
	
	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	/**
	 * Builds no child views, so initViews must be called before getContentLayout, setTitle or any
	 * click handling can work.
	 */
	public NoticeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoticeBar(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * The title is stored before initViews runs because initViews reads it when it creates the
	 * title view.
	 */
	public NoticeBar(Context context, String title) {
		super(context);
		this.title = title;
		initViews(context);
	}
	
	private BackButtonClickListener listener;
	
	public interface BackButtonClickListener{
		public void onBackClick();
	}
	
	public void setOnBackButtonClickListener(BackButtonClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Must run on a thread with a Looper, because the Handler created at the end binds to the
	 * calling thread to post the delayed notice load.
	 */
	public void initViews(Context context) { // 构建视图
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		RelativeLayout.LayoutParams rl;
		
		rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		setLayoutParams(rl);

		LinearLayout mainLinearLayout = new LinearLayout(context);

		
		rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		mainLinearLayout.setLayoutParams(rl);// 最大布局
		mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLinearLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// The main layout is added before the notice strip, so the strip is drawn on top of the
		// content instead of taking space from it.
		addView(mainLinearLayout);

		titleBar = new RelativeLayout(context); //头部标题栏
		RelativeLayout.LayoutParams titleLayoutLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DipUtil.getDip(context, 38));
		titleBar.setLayoutParams(titleLayoutLP);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.parseColor("#EE751A"));

		mainLinearLayout.addView(titleBar);

		closeArea = new RelativeLayout(context); //头部右侧——关闭——包含点击图片
		RelativeLayout.LayoutParams closeAreaLayoutLP = new RelativeLayout.LayoutParams(DipUtil.getDip(context, 58),
				DipUtil.getDip(context, 38));
		closeAreaLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeArea.setLayoutParams(closeAreaLayoutLP);
		closeArea.setOnClickListener(this);
		closeArea.setGravity(Gravity.CENTER);
		closeArea.setBackgroundColor(Color.parseColor("#EE751A"));

		titleBar.addView(closeArea);
		
		backButton = new BackButton(context);//加载图片
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DipUtil.getDip(context, 22), DipUtil.getDip(context, 22));
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int titlePadding = DipUtil.getDip(getContext(), 9);
		// With 9dp of padding this gives 9dp on three sides and 9dp plus 3 raw pixels on the
		// right.
		backButton.setPadding(titlePadding, titlePadding, titlePadding + 3, titlePadding);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		closeArea.addView(backButton);

		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayoutLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleTextLayoutLP);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		if (!StringUtils.isEmpty(title)) {//设置标题
			titleView.setText(title);
		}
		// At 9dp per unit this is 36dp on each side, so the centered title keeps clear of the
		// right-hand close area.
		titleView.setPadding(titlePadding * 4, 0, titlePadding * 4, 0);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.getPaint().setFakeBoldText(true);
		titleBar.addView(titleView);

		LinearLayout.LayoutParams contentLayoutLP;

		contentLayout = new LinearLayout(context); //主要显示布局
		// The 1.0 weight makes the content area take all the height left below the 38dp title bar.
		contentLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1.0f);
		contentLayout.setLayoutParams(contentLayoutLP);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));

		mainLinearLayout.addView(contentLayout);
		
		int margin = DipUtil.getDip(getContext(), 5);

		noticeBar = new LinearLayout(context); //加载跑马板布局
		noticeBar.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored to the bottom of the root RelativeLayout, so the strip overlays the lower edge
		// of the content area.
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		noticeBar.setBackgroundColor(0x9F000000);
		noticeBar.setPadding(margin, margin, margin, margin);
		
		noticeBar.setLayoutParams(bottomLayoutParams);
		noticeBar.setGravity(Gravity.CENTER);
		addView(noticeBar);	
		
		// Stays hidden until a notice is loaded successfully.
		noticeBar.setVisibility(GONE);
		
		
		ImageView adView = new ImageView(context); //加载 广告 图片
		adView.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("ad.png"));
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				DipUtil.getDip(getContext(), 30), DipUtil.getDip(getContext(), 20));
		adParams.setMargins(0, 0, margin, 0);
		adView.setLayoutParams(adParams);
		noticeBar.addView(adView);
		
		
		noticeText = new TextView(context); //加载 通知 文字
		noticeText.setTextSize(14);
		LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		noticeText.setLayoutParams(noticeParams);
		noticeText.setTextColor(Color.WHITE);
		// The marquee only scrolls while the TextView is selected, so this line is required
		// together with single-line mode and MARQUEE ellipsizing.
		noticeText.setSelected(true);//得到焦点 开始走马灯  
		noticeText.setSingleLine(true);
		noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);//设置跑马灯效果  
		noticeText.setGravity(Gravity.CENTER_VERTICAL);
		noticeBar.addView(noticeText);
		
		
		closeButton = new ImageView(context);//添加 关闭 按钮
		closeButton.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("icon_close.png"));
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				DipUtil.getDip(context, 20), DipUtil.getDip(context, 20));
		closeParams.setMargins(margin, 0, 0, 0);
		closeButton.setLayoutParams(closeParams);
		closeButton.setOnClickListener(this);
		noticeBar.addView(closeButton);
		
		Handler h = new Handler();
		// The notice request is started 500ms after the layout is built rather than inside
		// initViews.
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadNotice();
			}
		}, 500);
		
	}

	@Override
	public void onClick(View v) {
		// The back button sits inside closeArea, so both targets lead to the same back action.
		if(v==closeArea||v==backButton){
			onBackButtonClick();
		}else if(v==closeButton){//关闭按钮
			noticeBar.setVisibility(GONE);
			// Reached only after the strip has been shown, so lastNoticeId has already been set by
			// a successful load.
			markNoticeRead();
		}
	}

	/**
	 * The listener runs before finish; the context must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	public void onBackButtonClick() {
		if (listener!=null) {
			listener.onBackClick();
		}
		((Activity)context).finish();
	}

	public void setTitle(String strTitle) {
		titleView.setText(strTitle);
	}
	
	
	private  void loadNotice() {
		HttpRequestTask<Notice> request = null;

		String url = "https://www.notice-api.example/api/message/get_notice";
		RequestCallback<Notice> listener = new RequestCallback<Notice>() {

			@Override
			public void onSuccess(Notice result) {
				if(attached){					
					lastNoticeId = result.getId();
					// Concatenating with a string keeps only the plain text of the parsed HTML,
					// joined to the title by a full-width colon.
					noticeText.setText(result.getTitle()+"："+Html.fromHtml(result.getContent()));
					noticeBar.setVisibility(VISIBLE);
					ErrorLogger.log("显示跑马灯");
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ErrorLogger.log(errorCode + "-" + errorMessage);
				// Hides the strip whether or not the bar is still attached.
				noticeBar.setVisibility(GONE);
			}

		};

		request = new HttpRequestTask<Notice>(context, null,
				new NoticeParser(), listener);

		// Any exception thrown while reading the user or game values is caught below, and the
		// request is still sent with whatever fields were added before the failure.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put("login_account", PaymentStats.getInstance().getUser().getLoginAccount());
			jsonObject
					.put("session_id", PaymentStats.getInstance().getUser().getSessionId());
			jsonObject.put("game_id", PaymentStats.getInstance().getGameId());
			jsonObject.put("notice_type", 3);
			jsonObject.put("channel_label", PaymentStats.channelLabel + "");
			jsonObject.put("sdk_version", "2.8.1");
			jsonObject.put("platform", PaymentStats.platform + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The JSON body is passed to the task as a string alongside the URL; the parsed Notice
		// reaches the callback above.
		request.execute(url, jsonObject.toString());
	}
	
	
	// 上报跑马灯通知已被用户关闭
	private void markNoticeRead() {

		String url = "https://www.notice-api.example/api/message/msg_handle";

		HttpRequestTask<Integer> request = null;

		RequestCallback<Integer> listener = new RequestCallback<Integer>() {
			@Override
			public void onSuccess(Integer object) {
				// A parsed result code of 0 counts as success; any other value is logged as a
				// failure.
				if (object == 0) {
					ErrorLogger.log("提交成功");
				} else {
					ErrorLogger.log("提交失败");
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ErrorLogger.log(errorMessage);
			}
		};

		request = new HttpRequestTask<Integer>(context, null, new ResultCodeParser(),
				listener);
		
		JSONObject jsonObject = new JSONObject();
		try {
			// Identifies the dismissed notice using the id stored when it was shown.
			jsonObject.put("id", lastNoticeId);
			jsonObject.put("login_account",
					PaymentStats.getInstance().getUser().getLoginAccount());
			jsonObject.put("session_id", PaymentStats.getInstance().getUser().getSessionId());
			jsonObject.put("input_id", 2);
			jsonObject.put("notice_type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		request.execute(url, jsonObject.toString());
	}
	
}
