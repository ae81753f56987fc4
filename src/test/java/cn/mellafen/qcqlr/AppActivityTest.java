/*
 * Drives AppActivity's static entry points, the ones the game script calls, against the local
 * platform server that PlatformTestCase starts. Each test checks the JavaScript strings the
 * activity hands back through Cocos2dxJavascriptJavaBridge.scripts, the toasts and dialogs it
 * shows, and the activities it starts. The script list, PayTask.paid and the PaymentStats
 * singleton are static and outlive a test, so launch resets them before each test. Login, payment
 * and init answer on request threads, so results are polled with await rather than read at once.
 */
package cn.mellafen.qcqlr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import java.util.ArrayList;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.veldezo.shoumeng.sdk.PlatformTestCase;
import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.floatmenu.FloatMenuItem;
import com.veldezo.shoumeng.sdk.game.floatmenu.FloatMenuView;
import com.veldezo.shoumeng.sdk.game.model.PaymentInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayActivity;
import com.veldezo.shoumeng.sdk.game.payment.view.PayView;
import com.veldezo.shoumeng.sdk.game.user.view.CouponMainActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AppActivityTest extends PlatformTestCase {

	/**
	 * Every payment-end script starts with this; tests append the outcome and the closing quote
	 * and parenthesis.
	 */
	private static final String PAY = "EventDispatcher.shared().dispatchEvent('pay_";
	/**
	 * Kept so close() and the lifecycle test can drive pause, stop and destroy; the lifecycle test
	 * replaces it, and close() then ends the replacement.
	 */
	private ActivityController<AppActivity> controller;
	private AppActivity app;

	@Before
	public void launch() throws Exception {
		// Leftover scripts from an earlier test would shift indices such as scripts.get(0).
		Cocos2dxJavascriptJavaBridge.scripts.clear();
		// False makes the Alipay step end as canceled and true as finished, as
		// startPayOpensThePaymentAndReportsItsEnd shows.
		PayTask.paid = false;
		// Clears any player logged in by an earlier test, so startPay sees no login until a test
		// logs in.
		PaymentStats.getInstance().setUserInfo(null);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		app = controller.get();
		// Init answers asynchronously; waiting for its script and then clearing means each test
		// sees only the scripts its own calls cause.
		AppActivity.initSdk();
		await(() -> Cocos2dxJavascriptJavaBridge.scripts.contains("Cache.sdkInitSuccess()"));
		Cocos2dxJavascriptJavaBridge.scripts.clear();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		PayTask.paid = false;
	}

	/**
	 * Gives null on an empty list instead of throwing, so assertNull(lastScript()) checks that
	 * nothing was sent.
	 */
	private static String lastScript() {
		int n = Cocos2dxJavascriptJavaBridge.scripts.size();
		return n == 0 ? null : Cocos2dxJavascriptJavaBridge.scripts.get(n - 1);
	}

	/**
	 * Opens the login dialog, fills account and password, and confirms; callers await the answer
	 * themselves.
	 */
	private void login(String account, String password) {
		AppActivity.login();
		// The dialog is posted to the main looper, so it only exists after idling.
		shadowOf(app.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The form is reached through the focused field in the dialog's custom view; its first two
		// children are taken as account then password, so this relies on that order.
		LinearLayout form = (LinearLayout) ((EditText) dialog.findViewById(android.R.id.custom)
				.findFocus()).getParent();
		((EditText) form.getChildAt(0)).setText(account);
		((EditText) form.getChildAt(1)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void loginAnswersWithAccountAndEscapedTokenOrFailure() throws Exception {
		// The apostrophe checks escaping: o'neil must appear as o\'neil inside the single-quoted
		// script argument.
		login("o'neil", "it's-me");
		// A successful login sends exactly two scripts, the login event first and the flag line
		// last.
		await(() -> Cocos2dxJavascriptJavaBridge.scripts.size() == 2);
		// The token in the script must be the session id stored for the logged-in player.
		String token = PaymentStats.getInstance().getUserInfo().getSessionId();
		assertEquals("EventDispatcher.shared().dispatchEvent('login_success', 'shoumeng','o\\'neil','" + token + "')",
				Cocos2dxJavascriptJavaBridge.scripts.get(0));
		assertEquals("Cache.isNewShouMeng = true", lastScript());

		// A wrong password gives the failure event as the third script.
		login("player", "wrong");
		await(() -> Cocos2dxJavascriptJavaBridge.scripts.size() == 3);
		assertEquals("EventDispatcher.shared().dispatchEvent('login_failure')", lastScript());

		// An empty password is refused before any request, so only a toast follows; settle is used
		// because there is no script to wait for.
		login("player", "");
		settle();
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(3, Cocos2dxJavascriptJavaBridge.scripts.size());
	}

	@Test
	public void logoutDropsThePlayer() throws Exception {
		// Logout is only meaningful once a player is stored; afterwards the stored player must be
		// gone.
		login("player", "123456");
		await(() -> PaymentStats.getInstance().getUserInfo() != null);
		AppActivity.logout();
		await(() -> "EventDispatcher.shared().dispatchEvent('logout_success', 'shoumeng')".equals(lastScript()));
		assertNull(PaymentStats.getInstance().getUserInfo());
	}

	@Test
	public void exitAsksFirst() throws Exception {
		// Declining the exit dialog must send nothing; settle leaves time for a late script so the
		// assertNull means something.
		AppActivity.showSdkExit();
		shadowOf(app.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertNull(lastScript());
		AppActivity.showSdkExit();
		shadowOf(app.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(app.getMainLooper()).idle();
		assertEquals("EventDispatcher.shared().dispatchEvent('exit_game')", lastScript());
	}

	/**
	 * The window's content root, where the float button and the open menu are added.
	 */
	private ViewGroup content() {
		return app.findViewById(android.R.id.content);
	}

	/**
	 * Returns the first FloatMenuView among the root's direct children, or null when the menu is
	 * closed.
	 */
	private FloatMenuView menuView() {
		for (int i = 0; i < content().getChildCount(); i++) {
			if (content().getChildAt(i) instanceof FloatMenuView) {
				return (FloatMenuView) content().getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Each row holds the menu label, the activity it must start, and the ending its intent_url
	 * must have, or null where no url is checked.
	 */
	@Test
	public void floatButtonOpensTheMenuAndItsPages() throws Exception {
		AppActivity.showFloatBox();
		shadowOf(app.getMainLooper()).idle();
		Object[][] items = {{"用户", PersonCenterActivity.class, null}, {"礼包", CouponMainActivity.class, "gift.html"},
				{"客服", SMContainerActivity.class, "service.html"}};
		for (Object[] item : items) {
			// Each round reopens the menu with the float button, because choosing an item closes
			// it.
			click(content(), "手盟");
			FloatMenuView menu = menuView();
			// The menu's third child is the row of items, three here.
			assertEquals(3, ((ViewGroup) menu.getChildAt(2)).getChildCount());
			click(menu, (String) item[0]);
			Intent page = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), page.getComponent().getClassName());
			if (item[2] != null) {
				assertTrue(page.getStringExtra("intent_url").endsWith((String) item[2]));
			}
			// Starting a page must also remove the menu.
			assertNull(menuView());
		}
		// Two clicks open and then close the menu, so the button toggles it.
		click(content(), "手盟");
		click(content(), "手盟");
		assertNull(menuView());
	}

	/**
	 * Returns null when startPay starts no activity, as for a missing login or price; otherwise
	 * runs the payment screen from the intent it was given.
	 */
	private PayActivity startPay(String json) {
		AppActivity.startPay(json);
		shadowOf(app.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	/**
	 * The PayView is the first child of the payment screen's content; the Alipay way is picked by
	 * its tag and the pay button by its text.
	 */
	private static void payWithAlipay(PayActivity pay) {
		PayView view = (PayView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		view.findViewWithTag("alipay").performClick();
		click(view, "立即支付");
	}

	@Test
	public void startPayOpensThePaymentAndReportsItsEnd() throws Exception {
		// Without a logged-in player startPay refuses with a toast and starts nothing.
		assertNull(startPay("{\"order_id\":\"o-1\",\"price\":6,\"user_id\":\"r-1\",\"team_name\":\"队\"}"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login("player", "123456");
		await(() -> PaymentStats.getInstance().getUserInfo() != null);

		// Price and serverId come from the JSON; ratio 10, the coin name, game id 1024, user id
		// 10001 and the six pay ways do not appear in it and are expected from elsewhere.
		PayActivity pay = startPay("{\"order_id\":\"o-1\",\"price\":6,\"user_id\":\"r-1\",\"team_name\":\"队\",\"serverId\":\"3\"}");
		PaymentInfo info = (PaymentInfo) pay.getIntent().getSerializableExtra("payment_info");
		assertEquals("o-1", info.getCpOrderId());
		assertEquals(6, info.getRequestAmount());
		assertEquals(10, info.getRatio());
		assertEquals("元宝", info.getCoinName());
		assertEquals("3", info.getServerId());
		assertEquals(1024, info.getGameId());
		assertEquals("10001", info.getUserInfo().getUserId());
		assertEquals(6, info.getPaywayInfoList().size());
		// The payment screen must be held in sensor landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, pay.getRequestedOrientation());
		payWithAlipay(pay);
		await(() -> (PAY + "canceled')").equals(lastScript()));

		// With paid true the same route ends as finished; this order has no serverId and is still
		// accepted.
		PayTask.paid = true;
		payWithAlipay(startPay("{\"order_id\":\"o-2\",\"price\":6,\"user_id\":\"r-1\",\"team_name\":\"队\"}"));
		await(() -> (PAY + "finished')").equals(lastScript()));

		// An order without a price starts no payment.
		assertNull(startPay("{\"order_id\":\"o-3\",\"user_id\":\"r-1\",\"team_name\":\"队\"}"));
	}

	/**
	 * Sets the shadow connectivity state of one network type to connected or disconnected.
	 */
	private static void network(ConnectivityManager connectivity, int type, boolean connected) {
		shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * IsWifiConnected returns 1 only while Wi-Fi itself is connected: both off gives 0, and mobile
	 * alone also gives 0.
	 */
	@Test
	public void appVersionAndWifi() {
		assertEquals("1.0", AppActivity.getAppVersion());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		network(connectivity, ConnectivityManager.TYPE_MOBILE, false);
		network(connectivity, ConnectivityManager.TYPE_WIFI, false);
		assertEquals(0, AppActivity.IsWifiConnected());
		network(connectivity, ConnectivityManager.TYPE_WIFI, true);
		assertEquals(1, AppActivity.IsWifiConnected());
		network(connectivity, ConnectivityManager.TYPE_WIFI, false);
		network(connectivity, ConnectivityManager.TYPE_MOBILE, true);
		assertEquals(0, AppActivity.IsWifiConnected());
	}

	@Test
	public void pauseResumeAndDestroyReachTheSdk() throws Exception {
		// Pausing must close the open menu and hide the float button, resuming must show it again,
		// and destroying must detach it.
		login("player", "123456");
		await(() -> PaymentStats.getInstance().getUserInfo() != null);
		AppActivity.showFloatBox();
		shadowOf(app.getMainLooper()).idle();
		ArrayList<View> buttons = new ArrayList<View>();
		content().findViewsWithText(buttons, "手盟", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		controller.pause();
		assertNull(menuView());
		assertEquals(View.GONE, buttons.get(0).getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, buttons.get(0).getVisibility());
		controller.pause().stop().destroy();
		assertEquals(null, buttons.get(0).getParent());
		// A live activity is recreated so close() has something to end.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		app = controller.get();

		// a fresh process left before the script calls initSdk
		ReflectionHelpers.setStaticField(AppActivity.class, "sdk", null);
		AppActivity.isSdkInited = false;
		// The whole lifecycle runs on that bare state; the test passes only if none of the
		// callbacks throw while no SDK exists.
		Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
	}
}
