/*
 * Builds a full-screen page frame in code. It has an orange title bar with a "<返回" label on the
 * left, a centred scrolling title and a close area on the right, a content column that callers
 * fill through getContentLayout, and a notice strip pinned to the bottom of the root. When the
 * static PersonGeneralWebActivity.chit flag is set during the build, two extra voucher rows are
 * placed around the content column. Half a second after the build, a notice request is posted; a
 * successful reply fills and shows the strip and stores the notice id in a static field, which the
 * strip's close button later sends back to mark the notice handled. Back and close both finish the
 * host Activity, so the context must be an Activity.
 */
package com.veldezo.shoumeng.sdk.game.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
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

import com.veldezo.shoumeng.sdk.ui.widget.BackArrowButton;
import com.veldezo.shoumeng.sdk.net.HttpCallback;
import com.veldezo.shoumeng.sdk.net.HttpTask;
import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.model.request.MessageHandleRequest;
import com.veldezo.shoumeng.sdk.game.model.request.NoticeListRequest;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.NoticeInfo;
import com.veldezo.shoumeng.sdk.game.WebTypeConstants;
import com.veldezo.shoumeng.sdk.game.user.view.ChitGeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.ChitIllustrateActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonGeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.UserActivity;
import com.veldezo.shoumeng.sdk.util.DipUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.util.PayUrlBuilder;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义顶部控件（包括标题，关闭，底部滚动栏）
 */
public class NoticeTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Called before the host Activity is finished, both in closeActivity and in goBack; it may be
     * null, in which case nothing is notified.
     */
    private OnBackButtonClickListener backListener;
    /**
     * Checked only when a notice reply succeeds: if a caller has set it to false by then, the
     * strip stays hidden and lastNoticeId keeps its old value.
     */
    public boolean isActive = true;
    /**
     * Set only by initViews and cast to Activity in closeActivity and goBack, so it must be an
     * Activity for back or close to work.
     */
    private Context context;
    /**
     * Vertical column that fills the root and stacks the title bar, the optional voucher rows and
     * the content column, in the order they are added.
     */
    protected LinearLayout bodyLayout;
    protected RelativeLayout titleBar;
    protected LinearLayout contentLayout;
    protected RelativeLayout closeArea;
    protected Button backButton;
    private TextView titleText;
    /**
     * Added to the root rather than to bodyLayout and aligned to its bottom, so it is drawn over
     * the lower part of the content; it starts hidden.
     */
    protected LinearLayout noticeBar;
    private TextView noticeText;
    private ImageView noticeCloseButton;
    /**
     * Read only while initViews runs, so a constructor must assign it before calling initViews;
     * setTitleText changes the shown text afterwards without touching this field.
     */
    private String title;
    /**
     * Static, so every instance shares it: it holds the id of the most recently loaded notice, 0
     * until one loads, and markNoticeHandled sends it to the server.
     */
    private static int lastNoticeId = 0;

    //获取内容区域的LinearLayout
    public LinearLayout getContentLayout() {
        // Null until initViews has run, for example after the AttributeSet constructor, which
        // builds no views.
        return contentLayout;
    }

    /**
     * Unlike the other two constructors, this one does not call initViews, so no child views,
     * listeners or notice request exist until a caller invokes initViews itself.
     */
    public NoticeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoticeTitleBar(Context context){
        super(context);
        initViews(context);
    }
    public NoticeTitleBar(Context context, String title) {
        super(context);
        // Assigned before initViews because initViews copies it into the title view.
        this.title=title;
        initViews(context);
    }

    public void setBackListener(OnBackButtonClickListener listener) {
        this.backListener = listener;
    }

    /*
     * 初始化各个控件，并设置值
     */
    public void initViews(Context context) {

        this.context = context;
        // Lets the frame itself take focus, including in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        //设置更布局的大小与位置等
        LayoutParams layoutLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The root fills its parent in both directions.
        this.setLayoutParams(layoutLP);
        //加入负责标识栏区域的LinearLayout
        bodyLayout = new LinearLayout(context);
        LayoutParams bodyLayoutLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bodyLayout.setLayoutParams(bodyLayoutLP);
        bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bodyLayout.setBackgroundColor(0xFFFAFAFA);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(bodyLayout);

        //标识栏区域
        titleBar = new RelativeLayout(context);
        // The title bar is 38dp high; the close area below uses the same height so it covers the
        // full bar height.
        LayoutParams titleLayoutLP = new LayoutParams(LayoutParams.FILL_PARENT, DipUtil.getDip(context, 38));
        titleBar.setLayoutParams(titleLayoutLP);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0xFFEE751A);
        bodyLayout.addView(titleBar);

        //关闭区域(含有关闭按钮)
        closeArea = new RelativeLayout(context);
        // A 58dp wide tap target on the right, painted in the bar colour; it is its own click
        // listener, so a tap anywhere in it closes the page, just like a tap on the smaller arrow
        // button.
        LayoutParams closeAreaLayoutLP = new LayoutParams(DipUtil.getDip(context, 58), DipUtil.getDip(context, 38));
        closeAreaLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeArea.setLayoutParams(closeAreaLayoutLP);
        closeArea.setOnClickListener(this);
        closeArea.setGravity(Gravity.CENTER);
        closeArea.setBackgroundColor(0xFFEE751A);
        titleBar.addView(closeArea);

        //关闭按钮
        backButton = new BackArrowButton(context);
        LayoutParams backButtonLayoutParams = new LayoutParams(DipUtil.getDip(context, 22),DipUtil.getDip(context, 22));
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int titlePadding = DipUtil.getDip(getContext(),9);
        // Uses the 9dp value on three sides and adds 3 more to the right margin; the margins are
        // measured inside the 58dp by 38dp close area.
        backButtonLayoutParams.setMargins(titlePadding, titlePadding, titlePadding + 3, titlePadding);
        backButton.setLayoutParams(backButtonLayoutParams);
        backButton.setOnClickListener(this);
        closeArea.addView(backButton);

        //返回按钮
        final TextView backView = new TextView(getContext());
        LayoutParams backParams = new LayoutParams(DipUtil.getDip(getContext(), 75), DipUtil.getDip(getContext(), 30));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backView.setPadding(DipUtil.getDip(getContext(), 15), 0, DipUtil.getDip(getContext(), 10), 0);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setText("<返回");
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backView.setLayoutParams(backParams);
        // Unlike the close area, this label calls goBack, which finishes only the host Activity
        // and leaves the personal-centre and user screens open.
        backView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                goBack();
            }
        });
        titleBar.addView(backView);

        //标题文本
        titleText = new TextView(context);
        LayoutParams titleTextLayoutLP = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleTextLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleTextLayoutLP);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        // The marquee only scrolls while the view is selected, so this call is what makes a long
        // title move.
        titleText.setSelected(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A null or empty title leaves the text blank until setTitleText is called.
        if(!StringUtils.isEmpty(title))
            titleText.setText(title);
        // Side padding of 7 and 5 times titlePadding keeps the centred text clear of the back
        // label and the close area; with 9dp that is 63dp on the left and 45dp on the right.
        titleText.setPadding(titlePadding*7, 0, titlePadding*5, 0);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.getPaint().setFakeBoldText(false);
        titleBar.addView(titleText);
        
        // The flag is read once, here, so only a frame built while it is set gets the voucher
        // guide row, placed between the title bar and the content.
        if(PersonGeneralWebActivity.chit){
	        //增加代金券使用说明
	        addChitIllustrate();
        }

        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutLP =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
        contentLayout.setLayoutParams(contentLayoutLP);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(0xFFFAFAFA);
        bodyLayout.addView(contentLayout);

        // Added after the content column, so the invalid-voucher link sits at the bottom of
        // bodyLayout.
        if(PersonGeneralWebActivity.chit){
	        //增加无效提示
	        addInvalidChit();
        }
        
        // 5dp, used both as the strip padding and as the gap around its icon and close button.
        int margin = DipUtil.getDip(getContext(), 5);

        //公告条
        noticeBar = new LinearLayout(context);
        noticeBar.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams bottomLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 0x9F alpha makes the strip translucent black over the content.
        noticeBar.setBackgroundColor(0x9F000000);
        noticeBar.setPadding(margin, margin, margin, margin);
        noticeBar.setLayoutParams(bottomLayoutParams);
        noticeBar.setGravity(Gravity.CENTER);
        addView(noticeBar);
        // Stays hidden until a notice loads successfully.
        noticeBar.setVisibility(GONE);

        //公告图标
        ImageView adView = new ImageView(context);
        adView
                .setBackgroundDrawable(DrawableLoader
                        .getBitmapDrawable("ad.png"));

        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                DipUtil.getDip(getContext(),30), DipUtil.getDip(getContext(),
                20));
        adParams.setMargins(0, 0, margin, 0);
        adView.setLayoutParams(adParams);
        noticeBar.addView(adView);
        //公告文本
        noticeText = new TextView(context);
        // A single-argument setTextSize uses scaled pixels, 14sp.
        noticeText.setTextSize(14);
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        noticeText.setLayoutParams(noticeParams);
        noticeText.setTextColor(Color.WHITE);
        noticeText.setSelected(true);
        noticeText.setSingleLine(true);
        // Like the title, the notice scrolls as a marquee because it is selected.
        noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        noticeText.setGravity(Gravity.CENTER_VERTICAL);
        noticeBar.addView(noticeText);

        //公告关闭按钮
        noticeCloseButton = new ImageView(context);
        noticeCloseButton
                .setBackgroundDrawable(DrawableLoader
                        .getBitmapDrawable("icon_close.png"));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                DipUtil.getDip(getContext(), 20),
                DipUtil.getDip(getContext(),20));

        closeParams.setMargins(margin, 0, 0, 0);
        noticeCloseButton.setLayoutParams(closeParams);
        // Handled by onClick, which hides the strip and reports the notice handled.
        noticeCloseButton.setOnClickListener(this);
        noticeBar.addView(noticeCloseButton);

        // Handler() binds to the looper of the thread running initViews, so that thread needs a
        // looper; each initViews call posts one notice request 500ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadNotice();

            }
        }, 500);
    }

    /*
     * 按钮点击监听器
     */
    @Override
    public void onClick(View view) {
        //关闭按钮监听
        if (view == closeArea || view == backButton) {
            // Every close path clears the flag, so the next frame built omits the voucher rows.
            if(PersonGeneralWebActivity.chit){
            	PersonGeneralWebActivity.chit = false;
            }
            ErrorLogger.logDebug("PersonGeneralWebActivity.chit=" + PersonGeneralWebActivity.chit);
            closeActivity();
        }
        //公告关闭监听
        else if (view == noticeCloseButton) {
        	 if(PersonGeneralWebActivity.chit){
             	PersonGeneralWebActivity.chit = false;
             }
             ErrorLogger.logDebug("PersonGeneralWebActivity.chit=" + PersonGeneralWebActivity.chit);
            // Hides the strip, reports the notice as handled and then finishes the personal-centre
            // screen, but leaves the host Activity open.
            noticeBar.setVisibility(GONE);
            markNoticeHandled();
            //关闭个人中心界面
            if (PersonCenterActivity.instance != null) {
				ErrorLogger.logDebug("结束个人中心界面");
				PersonCenterActivity.instance.finish();
			}
        }
    }

    /**
     * 关闭当前布，个人中心界面，绑定手机，修改密码界面
     */
    public void closeActivity() {
        // The listener runs first, then the host is finished, then any open personal-centre and
        // user screens.
        if (backListener != null) {
            backListener.onBackClick();
        }
        //关闭当前界面
        ((Activity) context).finish();
        //关闭个人中心界面
        if (PersonCenterActivity.instance != null) {
			ErrorLogger.logDebug("结束个人中心界面关闭按钮");
			PersonCenterActivity.instance.finish();
		}
        //关闭绑定手机，修改密码界面
        if (UserActivity.instance != null) {
			ErrorLogger.logDebug("结束绑定手机修改密码界面关闭按钮");
			UserActivity.instance.finish();
			// Only the user screen reference is cleared after finishing, so a later close does not
			// finish it again; the personal-centre reference is left as it is.
			UserActivity.instance=null;
		}
    }

    /**
     * 返回上一界面
     */
    public void goBack() {
        if (backListener != null) {
            backListener.onBackClick();
        }
        ((Activity) context).finish();
        // Clearing the flag here as well keeps a later frame from showing the voucher rows.
        if (PersonGeneralWebActivity.chit) {
			PersonGeneralWebActivity.chit = false;
		}
        ErrorLogger.logDebug("PersonGeneralWebActivity.chit="+PersonGeneralWebActivity.chit);
        ErrorLogger.logInfo("返回上一级");
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String strTitle) {
        // Needs initViews to have run, since titleText is created there.
        titleText.setText(strTitle);
    }



    /*
     * 加载最新公告
     */
    private void loadNotice() {
        // The reply is parsed through NoticeListRequest into a NoticeInfo; the callback decides
        // whether the strip is shown.
        HttpTask<NoticeInfo> request = new HttpTask<NoticeInfo>(
                context, null, new NoticeListRequest(), new HttpCallback<NoticeInfo>() {


            @Override
            public void onSuccess(NoticeInfo result) {
                if (isActive) {
                    // Stored before display, so the strip's close button always reports the notice
                    // that is currently shown.
                    lastNoticeId = result.getId();
                    // Joining the Spanned with a String keeps only its plain text, so HTML tags in
                    // the content are removed and no styling remains; for example "<b>维护</b>"
                    // shows as "维护".
                    noticeText.setText(result.getTitle() + "：" + Html.fromHtml(result.getContent()));
                    noticeBar.setVisibility(VISIBLE);
                    ErrorLogger.logInfo("显示跑马灯");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                ErrorLogger.logInfo(errorCode + "-" + errorMessage);
                // A failed request keeps the strip hidden.
                noticeBar.setVisibility(GONE);

            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            // If getUserInfo() returns null, the second catch takes the NullPointerException, and
            // the request is still sent with only the keys put before the failure.
            jsonObject.put("login_account", PaymentStats.getInstance().getUserInfo().getLoginAccount());
            jsonObject.put("session_id", PaymentStats.getInstance().getUserInfo().getSessionId());
            jsonObject.put("game_id", PaymentStats.getInstance().getGameId());
            // The same notice_type value is sent again when the notice is marked handled.
            jsonObject.put("notice_type", 3);
            // Appending "" turns the static values into strings in the JSON.
            jsonObject.put("channel_label", PaymentStats.channelLabel + "");
            jsonObject.put("sdk_version", "2.8.1");
            jsonObject.put("platform", PaymentStats.platform + "");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON text is the request body; the callbacks above handle the reply.
        request.execute("https://www.notice-api.example/api/message/get_notice",
                jsonObject.toString());
    }

    /**
     * 返回监听器
     */
    public interface OnBackButtonClickListener {

        /**
         * Called just before the host Activity is finished, from both the close and the back path.
         */
        void onBackClick();

    }
    
    /**
     * 增加代金券使用说明
     */
    protected void addChitIllustrate() {
		LinearLayout chitIllustrateLayout = new LinearLayout(context);
		// A 30dp high, full-width row added to bodyLayout directly below the title bar.
		RelativeLayout.LayoutParams chitLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				DipUtil.getDip(context, 30));
		chitIllustrateLayout.setBackgroundColor(Color.parseColor("#FFF8E3"));
		chitLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		// Tapping anywhere in the row opens the voucher guide screen over the current one.
		chitIllustrateLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ChitIllustrateActivity.class);
				context.startActivity(intent);
			}
		});
		bodyLayout.addView(chitIllustrateLayout,chitLayoutParam);
		
		TextView tvIllustrate = new TextView(context);
		LinearLayout.LayoutParams illustrateParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DipUtil.getDip(context, 28));
		tvIllustrate.setPadding(DipUtil.getDip(getContext(), 15), 0, 0, 0);
		tvIllustrate.setLayoutParams(illustrateParams);
		tvIllustrate.setText("代金券使用说明");
		tvIllustrate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvIllustrate.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvIllustrate.setTextColor(Color.parseColor("#83807F"));
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized here to
		// an 18dp square.
		Drawable drawable= DrawableLoader.getBitmapDrawable("shoumeng_illustrate.png");
		drawable.setBounds(0, 0, DipUtil.getDip(getContext(), 18),
				DipUtil.getDip(getContext(), 18));
		tvIllustrate.setCompoundDrawables(drawable, null, null,
				null);
		tvIllustrate.setCompoundDrawablePadding(DipUtil.getDip(getContext(), 4));
		chitIllustrateLayout.addView(tvIllustrate);
	}
    
    /**
     * 增加无效说明提示
     */
    protected void addInvalidChit() {
		LinearLayout invalidChit = new LinearLayout(context);
		// Full-width row whose height follows its single 30dp label.
		RelativeLayout.LayoutParams invalidChitLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		invalidChit.setGravity(Gravity.CENTER_VERTICAL|Gravity.BOTTOM);
		invalidChit.setOrientation(LinearLayout.VERTICAL);
		invalidChit.setBackgroundColor(Color.parseColor("#EFEFEF"));
		invalidChit.setLayoutParams(invalidChitLayoutParam);
		invalidChit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Without user info, postData stays an empty string and the page still opens, with
				// no platform parameters.
				UserInfo userInfo = PaymentStats.getInstance().getUserInfo();
				String postData = "";
				if (userInfo != null) {
					// Builds the post data from the account, the session, the game id as a string,
					// two fixed flags and the target page URL.
					postData = PayUrlBuilder.buildPostData(userInfo.getLoginAccount(),
							userInfo.getSessionId(), PaymentStats.getInstance().getGameId() + "", "2", "1",
							"http://pay.pay-portal.example/phone/dai27.html");// 使用平台参数拼接url

				}
				// These extras carry the page type, title, URL and post data to the web screen;
				// intent_chit is true for this page.
				intent.putExtra("intent_type", WebTypeConstants.TYPE_CHIT);
				intent.putExtra("intent_tittle", "无效代金券");
				intent.putExtra("intent_url", "http://pay.pay-portal.example/phone/dai27.html");
				intent.putExtra("intent_url_data", postData);
				intent.putExtra("post_data", "");
				intent.putExtra("intent_chit", true);
				// Started from the frame's own context, the same Activity that close and back
				// finish.
				intent.setClass(getContext(), ChitGeneralWebActivity.class);
				getContext().startActivity(intent);
			}
		});
		bodyLayout.addView(invalidChit);
		
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams textViewParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				DipUtil.getDip(getContext(), 30));
		textView.setText("查看无效劵 >>");
		textView.setTextColor(Color.parseColor("#83807F"));
		// 18sp, since this setTextSize call gives no unit.
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(textViewParam);
		invalidChit.addView(textView);
	}
    
    /**
     * 提交给服务器，表示已经处理掉了最新的公告
     */
    private void markNoticeHandled() {
        // Reached only from the strip's close button, and the strip is shown only after a notice
        // loads, so lastNoticeId has been set by then.
        String url = "https://www.notice-api.example/api/message/msg_handle";

        HttpTask<Integer> request = new HttpTask<Integer>(context,
                null, new MessageHandleRequest(), new HttpCallback<Integer>() {


            @Override
            public void onSuccess(Integer object) {
                // The server answers with an integer: 0 is logged as success, any other value as
                // failure; network errors go to onFailure.
                if (object.intValue() == 0) {
                    ErrorLogger.logInfo("提交成功");
                } else {
                    ErrorLogger.logInfo("提交失败");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                ErrorLogger.logInfo(errorMessage);

            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the static id, so if a newer notice was loaded by another frame since, that
            // newer id is the one marked handled.
            jsonObject.put("id", lastNoticeId);
            jsonObject.put("login_account", PaymentStats.getInstance().getUserInfo().getLoginAccount());
            jsonObject.put("session_id", PaymentStats.getInstance().getUserInfo().getSessionId());
            jsonObject.put("input_id", 2);
            jsonObject.put("notice_type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply only produces log lines; the strip was already hidden before this request was
        // sent.
        request.execute(url, jsonObject.toString());
    }
}
