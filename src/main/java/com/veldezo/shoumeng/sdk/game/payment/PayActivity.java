/*
 * Hosts the payment screen. onCreate reads the PaymentInfo extra into fields, builds the PayInfo
 * used for payments, and shows a PayView whose submit calls onPaySubmit. A submit copies the
 * payway, amount and award code into that PayInfo and checks card input for the phone-card
 * payways. startPayment then creates a handler from PayWays, launches it, attaches a PayCallback
 * that updates PaymentStats and finishes the activity, and starts it. Each start also reports the
 * payway as an order through mHandler, and activity results go to the current payment.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.model.PaymentInfo;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.view.PayView;
import com.veldezo.shoumeng.sdk.game.payment.view.PayViewCallback;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.shoumeng.sdk.util.StringUtils;

import java.util.List;

public class PayActivity extends Activity implements PayViewCallback {

	private Context context;
	private PayInfo                                payInfo;
	private BasePayment                            payment;
	private PayView                                payView;
	private PaymentInfo                            paymentInfo;
	private PaymentStats                           paymentStats;
	private UserInfo                               userInfo;
	private int gameId;
	private int              ratio;
	private String coinName;
	private int requestAmount;
	private boolean isAmountSelectable;
	private String                                 gameName;
	List<PaywayInfo> paywayInfoList;
	private int                                    channelId;
	private String deviceId;
	private String cpOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Must run first: createPayInfo reads the fields it fills, including userInfo.
		initData();
		// The view gets its own PayInfo from createPayInfo, which also carries the requested
		// amount, game name, session id and revisable flag; payments use the payInfo field
		// instead.
		payView=new PayView(this, paywayInfoList,createPayInfo());
		payView.setCallback(this);
		setContentView(payView);
	}


	private void initData() {
		paymentStats = PaymentStats.getInstance();
		Intent intent = getIntent();
		if (intent != null) {
			paymentInfo = (PaymentInfo) intent.getSerializableExtra("payment_info");
			deviceId = paymentInfo.getDeviceId();
			channelId = paymentInfo.getChannelId();
			gameId = paymentInfo.getGameId();
			cpOrderId = paymentInfo.getCpOrderId();
			
			ratio = paymentInfo.getRatio();
			userInfo = paymentInfo.getUserInfo();
			coinName=paymentInfo.getCoinName();
			requestAmount=paymentInfo.getRequestAmount();
			isAmountSelectable=paymentInfo.isAmountSelectable();
			gameName=paymentInfo.getGameName();
			paywayInfoList=paymentInfo.getPaywayInfoList();
			// A non-numeric server id is printed and leaves serverId at 0.
			try {
				serverId=Integer.parseInt(paymentInfo.getServerId());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// Only identity and game fields are set here; payway, amount, award code and card data are
		// filled per submit in onPaySubmit.
		payInfo = new PayInfo();
		payInfo.setUserId(userInfo.getUserId());
		payInfo.setDeviceId(deviceId);
		payInfo.setPacketId(channelId+"");
		payInfo.setGameId(gameId+"");
		payInfo.setGameServerId(serverId);
		payInfo.setCpOrderId(cpOrderId);
		payInfo.setRatio(ratio);
		payInfo.setCoinName(coinName);
	}
	/**
	 * As a field it is already 0 before onCreate calls initData, despite being declared after it.
	 */
	private int serverId=0;
	
	private PayInfo createPayInfo(){
		PayInfo in = new PayInfo();
		in.setUserId(userInfo.getUserId());
		in.setDeviceId(deviceId);
		in.setPacketId(channelId+"");
		in.setGameId(gameId+"");
		in.setGameServerId(serverId);
		in.setCpOrderId(cpOrderId);
		in.setRatio(ratio);
		in.setCoinName(coinName);
		in.setTotalFee(requestAmount);
		in.setGameName(gameName);
		in.setSessionId(userInfo.getSessionId());
		in.setRevisable(isAmountSelectable);
		return in;
	}
	
	@Override
	public void onPaySubmit(String payway, int amount, String awardCode) {
		ErrorLogger.debug("payway:"+payway +";amount: "+amount+";awardCode: "+awardCode);
		payInfo.setPayWay(payway);
		payInfo.setTotalFee(amount);
		payInfo.setAwardCode(awardCode);
		
		// 话费充值卡需要卡号和密码
		if (payway.equals(PayWays.chinaMobile)||payway.equals(PayWays.chinaUnicom)||payway.equals(PayWays.chinaTelecom)) {
			String account  = payView.getPaymentPanel().getCardInput(payway).getAccount();
			String password = payView.getPaymentPanel().getCardInput(payway).getPassword();
			// An empty account or password stops the submit with a toast, and no payment is
			// started.
			if (StringUtils.isEmpty(account)||StringUtils.isEmpty(password)) {
				makeToast("帐号或密码不能为空！");
				return;
			}
			// payInfo is reused across submits, so card fields set here stay on it for later
			// submits.
			payInfo.setCardNumber(account);
			payInfo.setCardPassword(password);
		}
		
		startPayment(payInfo);
		
		// For PayWays.wxPay the activity finishes right after startPayment, without waiting for
		// the payment's callback.
		if (payway.equals(PayWays.wxPay)) {
			finish();
		}
		
	}

	protected void makeToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		
	}


	private void startPayment(PayInfo payInfo) {

		// orderId holds the payway string, not a server order id; a payway "x" is later reported
		// with id "x" and name "x支付".
		orderId=payInfo.getPayWay();
		// A new handler is created on each submit and replaces the previous one, so only the
		// latest receives forwarded activity results.
		payment = PayWays.createHandler(payInfo.getPayWay());
		payment.launch(this, payInfo);
		payment.setCallback(new PayCallback() {
			
			@Override
			public void onPaySuccess() {
				// Every outcome finishes the activity; success and cancel notify PaymentStats,
				// while failure only shows the message.
				paymentStats.notifyPaySuccess();
				finish();
			}
			
			@Override
			public void onPayFailed(int code, String msg) {
				makeToast(msg);
				finish();
			}

			@Override
			public void onPayCancelled() {
				paymentStats.notifyPayCancelled();
				finish();
			}
		});
	
		payment.startPay();
		
		// The thread only sends payMessage; the report itself runs in mHandler on the thread that
		// created the activity.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					 mHandler.sendEmptyMessage(payMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void onBackPressed() {
		// A back press counts as a cancel in PaymentStats, but no PayCallback method runs.
		super.onBackPressed();
		paymentStats.notifyPayCancelled();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded only once a payment exists, that is, after the first submit has passed the
		// card check.
		if (payment != null) {
			payment.onActivityResult(requestCode, resultCode, data);
		}
	}
	private final int payMessage=1009;
	private String orderId="";
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case payMessage:
				// Reports the payway as the order id, the payway plus 支付 as its name, two empty
				// strings and 0.
				com.veldezo.shoumeng.sdk.app.stats.OrderReporter.getInstance(context).reportOrder(
						orderId,
						orderId+"支付",
						"",
						"",
						0
						);
			
				break;
			default:
				break;
			}
		};
	};
}
