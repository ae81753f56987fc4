/*
 * Robolectric tests for PayActivity. open() builds the screen from a PaymentInfo for one player
 * and a list of payways. submit() picks a payway by its view tag and presses 立即支付. Each test then
 * checks the onPay codes in payResults, toasts, started activities, and the orders and reports the
 * server field recorded.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldezo.shoumeng.sdk.PlatformTestCase;
import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.activity.PaymentQRPayActivity;
import com.veldezo.shoumeng.sdk.game.model.PaymentInfo;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.view.PayView;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.entity.CallbackInfo;
import com.veldezo.listener.OnSDKListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes views draw real pixels, so the QR image can be decoded with ZXing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayActivityTest extends PlatformTestCase {

	/**
	 * onPay codes in arrival order; JUnit makes a new list for each test method.
	 */
	private final List<Integer> payResults = new ArrayList<Integer>();

	@Before
	public void listen() {
		// Only onPay codes are kept; the other callbacks are ignored.
		PaymentStats.getInstance().setSdkListener(new OnSDKListener() {
			public void onLogin(CallbackInfo info, int stateCode) {
			}

			public void onLogout(int stateCode) {
			}

			public void onInit(int stateCode) {
			}

			public void onPay(int stateCode) {
				payResults.add(stateCode);
			}

			public void onExit(int stateCode) {
			}
		});
	}

	/**
	 * Game 42, server 3, user u-1, a request of 6 at ratio 10 in 元宝; each payway gets the name
	 * payway plus 支付.
	 */
	private PayActivity open(boolean amountSelectable, String... payways) {
		PaymentInfo info = new PaymentInfo();
		info.setDeviceId("dev-1");
		info.setChannelId(7);
		info.setGameId(42);
		info.setGameName("全城");
		info.setCpOrderId("cp-99");
		info.setRatio(10);
		info.setCoinName("元宝");
		info.setRequestAmount(6);
		info.setAmountSelectable(amountSelectable);
		info.setServerId("3");
		info.setUserInfo(new UserInfo("u-1", "s-1", "player"));
		List<PaywayInfo> list = new ArrayList<PaywayInfo>();
		for (String payway : payways) {
			list.add(new PaywayInfo(payway, payway + "支付"));
		}
		info.setPaywayInfoList(list);
		Intent intent = new Intent().putExtra("payment_info", info);
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	private static PayView findPayView(Activity activity) {
		android.view.ViewGroup content = activity.findViewById(android.R.id.content);
		return (PayView) content.getChildAt(0);
	}

	/**
	 * Selects a payway by tag, then presses 立即支付; a tag missing from the screen makes performClick
	 * throw NullPointerException.
	 */
	private static void submit(Activity activity, String payway) {
		View root = findPayView(activity);
		root.findViewWithTag(payway).performClick();
		click(root, "立即支付");
	}

	@Test
	public void screenShowsAmountCoinsAndOnlySupportedPayways() {
		// card_pay expands into three carrier tags, each with a card input, while wepay and
		// bitcoin get no view; a fixed amount shows the requested 6 disabled, and 6 × ratio 10
		// gives the 60元宝 label.
		PayActivity activity = open(false, "alipay", "wepay", "card_pay", "bitcoin");
		PayView view = findPayView(activity);
		EditText amount = (EditText) view.getPaymentPanel().getChildAt(1);
		assertEquals("6", amount.getText().toString());
		assertFalse(amount.isEnabled());
		click(view, "60元宝");
		for (String shown : new String[] {"alipay", "china_mobile", "china_unicom", "china_telecom"}) {
			assertNotNull(shown, view.findViewWithTag(shown));
		}
		assertNull(view.findViewWithTag("wepay"));
		assertNull(view.findViewWithTag("bitcoin"));
		assertNotNull(view.getPaymentPanel().getCardInput("china_unicom"));
	}

	@Test
	public void eachWayEndsInItsAnswer() throws Exception {
		// payway, the answer it ends in: onPay code, or the toast of a failure
		Object[][] ways = {{"alipay", 1}, {"tenpay", 1}, {"pp_mobile", 1}, {"nowwxpay", 1}, {"nowqqpay", 1},
				{"manualpay", 0}, {"china_mobile", "充值卡 1234 未能扣款"}, {"china_unicom", "充值卡 1234 未能扣款"},
				{"china_telecom", "充值卡 1234 未能扣款"}};
		// Card payways open with card_pay and fill the carrier's fields with 1234 and 5678. Every
		// screen must finish, then end in exactly the expected onPay code, or in a toast naming
		// card 1234 and no onPay code.
		for (Object[] way : ways) {
			payResults.clear();
			ShadowToast.reset();
			String payway = (String) way[0];
			PayActivity activity = open(false, payway.startsWith("china") ? "card_pay" : payway);
			if (payway.startsWith("china")) {
				PayView view = findPayView(activity);
				((EditText) view.getPaymentPanel().getCardInput(payway).getChildAt(0)).setText("1234");
				((EditText) view.getPaymentPanel().getCardInput(payway).getChildAt(1)).setText("5678");
			}
			submit(activity, payway);
			await(activity::isFinishing);
			if (way[1] instanceof Integer) {
				await(() -> !payResults.isEmpty());
				assertEquals(payway, Arrays.asList(way[1]), payResults);
			} else {
				assertEquals(payway, way[1], ShadowToast.getTextOfLatestToast());
				assertTrue(payResults.isEmpty());
			}
		}
		// Each of the nine payways made one order for u-1 on server 3; only two orders carry
		// pay_channel_type, sorted 13 and 25, and nine reports arrive, the failed card payments
		// included.
		assertEquals(9, server.orders.size());
		List<String> channels = new ArrayList<String>();
		for (JSONObject order : server.orders.values()) {
			if (order.has("pay_channel_type")) {
				channels.add(order.getString("pay_channel_type"));
			}
			assertEquals("u-1", order.getString("user_id"));
			assertEquals(3, order.getInt("game_server_id"));
		}
		channels.sort(null);
		assertEquals(Arrays.asList("13", "25"), channels);
		await(() -> server.reports.size() == 9);
	}

	@Test
	public void unionPayAnswersThroughActivityResult() throws Exception {
		// The trade number, starting with tn, goes to the UnionPay screen, which sets its result
		// at once; feeding that result back must finish the screen with onPay 1.
		PayActivity activity = open(false, "upmp");
		submit(activity, "upmp");
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(started.getStringExtra("tn").startsWith("tn"));
		Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, started).setup().get();
		shadowOf(activity).receiveResult(started, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList(1), payResults);
	}

	@Test
	public void qrPayOpensTheCodeOfTheOrderAndClosesThePayment() throws Exception {
		PayActivity activity = open(false, "qrpay");
		submit(activity, "qrpay");
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentQRPayActivity.class.getName(), started.getComponent().getClassName());
		// The code image is child 1 of the QR screen's root; its decoded link must name the order
		// just placed with fee 6.
		PaymentQRPayActivity qr = Robolectric.buildActivity(PaymentQRPayActivity.class, started).setup().get();
		ImageView code = (ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		await(() -> code.getDrawable() != null);
		Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		String orderId = server.orders.keySet().iterator().next();
		assertTrue(link, link.contains("/qr/" + orderId + "?fee=6&"));
		click(qr.findViewById(android.R.id.content), "扫码支付 6元");
	}

	@Test
	public void weChatIsHandedTheOrderAndTheScreenCloses() throws Exception {
		// sentRequests is static, so it is cleared; the request carries prepay id wx plus the
		// order id and app id wx42 from game 42.
		WXAPIFactory.sentRequests.clear();
		PayActivity activity = open(false, "wxpay");
		submit(activity, "wxpay");
		assertTrue(activity.isFinishing());
		await(() -> !WXAPIFactory.sentRequests.isEmpty());
		String orderId = server.orders.keySet().iterator().next();
		assertEquals("wx" + orderId, WXAPIFactory.sentRequests.get(0).prepayId);
		assertEquals("wx42", WXAPIFactory.sentRequests.get(0).appId);
	}

	@Test
	public void emptyCardInputIsRefusedBeforeAnyRequest() throws Exception {
		// Empty card fields are refused by toast; the screen stays open and no order is made.
		PayActivity activity = open(false, "card_pay");
		submit(activity, "china_telecom");
		assertEquals("帐号或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void aRefusedAmountFailsWithTheServersMessage() throws Exception {
		// An amount of 0 is refused with the server's message as the toast; the screen closes, no
		// order is kept and no onPay code is sent.
		for (String payway : new String[] {"alipay", "wxpay"}) {
			ShadowToast.reset();
			PayActivity activity = open(true, payway);
			((EditText) findPayView(activity).getPaymentPanel().getChildAt(1)).setText("0");
			submit(activity, payway);
			await(() -> "充值金额必须大于0".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(activity.isFinishing());
		}
		assertTrue(payResults.isEmpty());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void backCancelsAndEachPaymentIsReported() throws Exception {
		// The manual payment is reported once, with order_id manualpay and the payway name as
		// product_name; back on an unused screen reports onPay 1.
		PayActivity activity = open(false, "manualpay");
		submit(activity, "manualpay");
		await(() -> server.reports.size() == 1);
		assertEquals("manualpay", server.reports.get(0).getString("order_id"));
		assertEquals("manualpay支付", server.reports.get(0).getString("product_name"));

		PayActivity other = open(false, "alipay");
		other.onBackPressed();
		assertTrue(other.isFinishing());
		assertEquals(1, (int) payResults.get(payResults.size() - 1));
	}
}
