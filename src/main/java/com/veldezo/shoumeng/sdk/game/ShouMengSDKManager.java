/*
 * Single object the game drives through an SDK session. sdkInit is expected first: it stores the
 * context and listener that the later calls use, reads game and channel IDs from manifest
 * meta-data, and asks the init endpoint for the pay switch and pay ways. Login shows a form dialog
 * and puts the signed-in user in PaymentStats. sdkPay then combines the game's request with that
 * user, the IDs and the pay ways into a PaymentInfo for PayActivity. The float button and menu are
 * views added to the context activity's content frame.
 */
package com.veldezo.shoumeng.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.floatmenu.FloatMenu;
import com.veldezo.shoumeng.sdk.game.floatmenu.FloatMenu.MenuItemType;
import com.veldezo.shoumeng.sdk.game.floatmenu.FloatMenuView;
import com.veldezo.shoumeng.sdk.game.model.PaymentInfo;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayActivity;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.shoumeng.sdk.game.user.view.CouponMainActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;
import com.veldezo.shoumeng.sdk.net.ResponseParser;
import com.veldezo.shoumeng.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry for the game: init, login, logout, exit, the float menu and payment. Answers
 * reach the game's OnSDKListener.
 */
public class ShouMengSDKManager {

	/** onInit's code when the platform server cannot be reached or refuses. */
	public static final int INIT_FAILED = 1;
	/** onLogin's code for a refused sign-in. */
	public static final int LOGIN_FAILED = 203;
	/**
	 * Pages opened by the float menu's gift and customer service items.
	 */
	static final String GIFT_URL = "http://pay.pay-portal.example/phone/gift.html";
	static final String SERVICE_URL = "http://pay.pay-portal.example/phone/service.html";

	/**
	 * Lazily created; the first caller's context is kept until sdkInit replaces it.
	 */
	private static ShouMengSDKManager instance;

	/**
	 * content(), exit and the float button cast or use this as an Activity, so after sdkInit it
	 * must be one.
	 */
	private Context context;
	private OnSDKListener listener;
	/**
	 * Set from extStr on each init; LandscapeScreens reads it whenever an activity is created.
	 */
	private boolean landscape;
	/**
	 * Remembers the Application already registered, so repeated sdkInit calls do not add a second
	 * LandscapeScreens.
	 */
	private Application watchedApplication;
	private int channelId;
	private String gameName;
	/**
	 * Refilled on each successful init; sdkPay hands over a copy, so a later init does not change
	 * an open payment's list.
	 */
	private List<PaywayInfo> payways = new ArrayList<PaywayInfo>();
	private Button floatButton;
	/**
	 * null means the menu is closed; the button's click toggles the menu based on this.
	 */
	private FloatMenuView floatMenuView;
	/**
	 * The game's last sdkFloat choice, so onSdkResume re-shows the button only when the game
	 * wanted it.
	 */
	private boolean floatOn;

	private ShouMengSDKManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized lazy creation; context arguments to later calls are ignored.
	 */
	public static synchronized ShouMengSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShouMengSDKManager(context);
		}
		return instance;
	}

	public void sdkInit(SDKInitInfo initInfo) {
		context = initInfo.getContext();
		listener = initInfo.getSdkListener();
		PaymentStats.getInstance().setSdkListener(listener);
		// This flag is global and controls every ErrorLogger.debug call in the SDK.
		ErrorLogger.ENABLE = initInfo.isDebug();
		// e.g. {"sdkIslandspace":true} makes landscape true; a missing, null or malformed extStr
		// gives false.
		landscape = extras(initInfo.getExtStr()).optBoolean("sdkIslandspace");
		Application application = (Application) context.getApplicationContext();
		if (application != watchedApplication) {
			application.registerActivityLifecycleCallbacks(new LandscapeScreens());
			watchedApplication = application;
		}
		JSONObject request = new JSONObject();
		try {
			// A missing key becomes the string "null" through String.valueOf, so parseInt throws
			// NumberFormatException. A missing meta-data bundle throws NullPointerException. Both
			// are caught below as RuntimeException.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			PaymentStats.getInstance().setGameId(Integer.parseInt(String.valueOf(metaData.get("SHOUMENG_GAME_ID"))));
			channelId = Integer.parseInt(String.valueOf(metaData.get("SHOUMENG_CHANNEL_ID")));
			gameName = String.valueOf(metaData.get("SHOUMENG_GAME_NAME"));
			request.put("game_id", PaymentStats.getInstance().getGameId()).put("channel_id", channelId)
					.put("device_id", getDeviceId()).put("sdk_version", "2.8.1");
		} catch (PackageManager.NameNotFoundException | JSONException | RuntimeException e) {
			ErrorLogger.logException(e);
		}
		new ApiRequest<JSONObject>(context, null, ResponseParser.DATA, new ApiCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject data) {
				// optBoolean gives false when the field is missing, so payment stays off unless
				// the server turns it on.
				PaymentStats.getInstance().setPayEnabled(data.optBoolean("pay_enabled"));
				// Cleared before refilling so repeated inits do not pile up duplicate pay ways.
				payways.clear();
				JSONArray offered = data.optJSONArray("payways");
				for (int i = 0; offered != null && i < offered.length(); i++) {
					JSONObject payway = offered.optJSONObject(i);
					payways.add(new PaywayInfo(payway.optString("payway"), payway.optString("name")));
				}
				listener.onInit(0);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ErrorLogger.info("初始化失败:" + errorMessage);
				listener.onInit(INIT_FAILED);
			}
		}).execute("https://www.sdkhost.example/api/sdk/init", request.toString());
	}

	/** The game's extStr JSON; empty when it is missing or not JSON. */
	private static JSONObject extras(String extStr) {
		try {
			return new JSONObject(extStr);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}

	private String getDeviceId() {
		// ANDROID_ID is the device ID sent with init and put into each PaymentInfo.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The dialog shows over the given activity. Cancel does nothing, and the game gets no onLogin
	 * call in that case.
	 */
	public void sdkLogin(SDKLoginInfo loginInfo) {
		final Activity activity = loginInfo.getActivity();
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(activity);
		account.setHint("账号");
		form.addView(account);
		final EditText password = new EditText(activity);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(password);
		new AlertDialog.Builder(activity).setTitle("登录").setView(form).setNegativeButton("取消", null)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The account is trimmed; the password is sent exactly as typed.
						login(activity, account.getText().toString().trim(), password.getText().toString());
					}
				}).show();
	}

	private void login(final Activity activity, final String account, String password) {
		// An empty field stops here with a toast, and the game gets no onLogin call.
		if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
			Toast.makeText(activity, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject request = new JSONObject();
		try {
			request.put("login_account", account).put("password", password)
					.put("game_id", PaymentStats.getInstance().getGameId());
		} catch (JSONException e) {
			ErrorLogger.logException(e);
		}
		new ApiRequest<UserInfo>(activity, new LoadingDialog(activity), new ResponseParser<UserInfo>() {
			@Override
			public UserInfo parse(JSONObject data) throws JSONException {
				// getString, unlike optString, throws when a field is missing, so a reply without
				// user_id, session_id or login_account never becomes a UserInfo.
				return new UserInfo(data.getString("user_id"), data.getString("session_id"),
						data.getString("login_account"));
			}
		}, new ApiCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo user) {
				// sdkPay and PlatformWebActivity.postData read this stored user.
				PaymentStats.getInstance().setUserInfo(user);
				// The game receives the login account, with the session ID as its token.
				listener.onLogin(new CallbackInfo(user.getLoginAccount(), user.getSessionId()), 0);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
				// On failure the typed account is echoed back with a null token.
				listener.onLogin(new CallbackInfo(account, null), LOGIN_FAILED);
			}
		}).execute("https://www.sdkhost.example/api/sdk/login", request.toString());
	}

	public void sdkLogout() {
		// Only local state is cleared; no server call is made. Afterwards sdkPay just shows a
		// toast.
		PaymentStats.getInstance().setUserInfo(null);
		listener.onLogout(0);
	}

	public void exit() {
		// The context must be an Activity to show this dialog; onExit is called only on confirm.
		new AlertDialog.Builder(context).setMessage("确定退出游戏吗？").setNegativeButton("取消", null)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit(0);
					}
				}).show();
	}

	/**
	 * true: a float button at the left edge of the game's screen; a tap opens the float menu, a
	 * second tap closes it. false removes both.
	 */
	public void sdkFloat(boolean show) {
		// Recorded before anything else so onSdkResume follows the latest choice, including off.
		floatOn = show;
		if (!show) {
			removeFloat();
			return;
		}
		// Built once and reused until removeFloat drops it.
		if (floatButton == null) {
			floatButton = new Button(context);
			floatButton.setText("手盟");
			floatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (floatMenuView == null) {
						openFloatMenu();
					} else {
						closeFloatMenu();
					}
				}
			});
			// Added to the current context activity's content FrameLayout, at the left edge,
			// centred vertically.
			content().addView(floatButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}
		floatButton.setVisibility(View.VISIBLE);
	}

	private ViewGroup content() {
		// Throws ClassCastException unless context is an Activity.
		return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
	}

	private void openFloatMenu() {
		FloatMenu floatMenu = new FloatMenu(context, Arrays.asList(MenuItemType.ITEM_USERCENTER, MenuItemType.ITEM_GIFT,
				MenuItemType.ITEM_CUSTOM_SERVICE));
		floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
			@Override
			public void onItemClick(MenuItemType item) {
				// The menu is closed before any page opens, so it is not left over the game when
				// the user returns.
				closeFloatMenu();
				if (item == MenuItemType.ITEM_USERCENTER) {
					context.startActivity(new Intent(context, PersonCenterActivity.class));
				} else if (item == MenuItemType.ITEM_GIFT) {
					PlatformWebActivity.open(context, CouponMainActivity.class, "礼包", GIFT_URL, false);
				} else {
					PlatformWebActivity.open(context, SMContainerActivity.class, "客服", SERVICE_URL, false);
				}
			}
		});
		floatMenuView = new FloatMenuView(context, floatMenu.getMenuItems());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(floatMenuView.getTotalWidth(),
				floatMenuView.getItemHeight(), Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The margin places the menu just right of the button; getWidth is 0 if the button has not
		// been laid out yet.
		params.leftMargin = floatButton.getWidth();
		content().addView(floatMenuView, params);
		floatMenuView.showLeftPanel();
		floatMenu.showFromLeft(floatMenuView.getItemWidth());
	}

	private void closeFloatMenu() {
		// The null check makes repeated calls harmless; pause, destroy and item clicks all call
		// this.
		if (floatMenuView != null) {
			content().removeView(floatMenuView);
			floatMenuView = null;
		}
	}

	private void removeFloat() {
		closeFloatMenu();
		if (floatButton != null) {
			content().removeView(floatButton);
			floatButton = null;
		}
	}

	/**
	 * Opens the payment screen for the signed-in player; with nobody signed in, a toast only.
	 */
	public void sdkPay(SDKPaymentInfo paymentInfo) {
		UserInfo user = PaymentStats.getInstance().getUserInfo();
		if (user == null) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		PaymentInfo info = new PaymentInfo();
		info.setCpOrderId(paymentInfo.getCpOrderId());
		info.setCoinName(paymentInfo.getGameGold());
		info.setRequestAmount(paymentInfo.getMoney());
		info.setRatio(paymentInfo.getRate());
		// Only payType 1 fixes the amount; any other value, including an unset 0, lets the player
		// choose.
		info.setAmountSelectable(paymentInfo.getPayType() != 1);
		// e.g. {"serverId":"s1"} gives "s1"; a missing key or invalid extStr gives an empty
		// string.
		info.setServerId(extras(paymentInfo.getExtStr()).optString("serverId"));
		info.setUserInfo(user);
		info.setGameId(PaymentStats.getInstance().getGameId());
		info.setChannelId(channelId);
		info.setGameName(gameName);
		info.setDeviceId(getDeviceId());
		// A copy, so a later init that refills payways cannot change this payment's list.
		info.setPaywayInfoList(new ArrayList<PaywayInfo>(payways));
		context.startActivity(new Intent(context, PayActivity.class).putExtra("payment_info", info));
	}

	public void onSdkResume(Activity activity) {
		// The button is restored, but the menu is not: pause closed it.
		if (floatOn && floatButton != null) {
			floatButton.setVisibility(View.VISIBLE);
		}
	}

	public void onSdkPause(Activity activity) {
		// Pausing closes the menu and hides the button, without removing it.
		closeFloatMenu();
		if (floatButton != null) {
			floatButton.setVisibility(View.GONE);
		}
	}

	public void sdkDestroy() {
		removeFloat();
		// floatOn is cleared so a later onSdkResume does not try to show a button.
		floatOn = false;
	}

	/** Turns each of the SDK's own screens landscape as it is created, when the game asked so. */
	private class LandscapeScreens implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// The flag is read at each creation, so the latest init applies. Only activities whose
			// class names start with the SDK's package prefix are turned; the game's own screens
			// are left alone.
			if (landscape && activity.getClass().getName().startsWith("com.veldezo.")) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
