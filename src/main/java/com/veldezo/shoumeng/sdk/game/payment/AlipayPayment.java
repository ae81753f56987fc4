/*
 * Pays through the Alipay SDK in two stages. First, startPay posts the PayInfo JSON to the server
 * to get a signed order. On success, AlipayOrderCallback appends the URL-encoded sign and the
 * sign_type, both quoted, to the order info, then runs PayTask.pay on a new thread. The result
 * string returns to mHandler as a MSG_PAY_RESULT message, and its resultStatus chooses success or
 * cancellation on the shared PayCallback. launch and setCallback from BasePayment must have run
 * before startPay.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.model.AlipayOrder;
import com.veldezo.shoumeng.sdk.game.model.parser.AlipayOrderParser;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;
import com.veldezo.shoumeng.sdk.thirdparty.alipay.AlipayResult;

import java.net.URLEncoder;

/**
 * 支付宝支付
 */
public class AlipayPayment extends BasePayment {
	private static final int MSG_PAY_RESULT = 1;

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs
	 * this payment; every pay result is handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PAY_RESULT:
					AlipayResult resultObj = new AlipayResult((String) msg.obj);
					String resultStatus = resultObj.resultStatus;

					// “9000”和“8000”按支付成功处理，其余按取消处理
					if (TextUtils.equals(resultStatus, "9000")) {
						callback.onPaySuccess();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							callback.onPaySuccess();
						} else {
							// The cancel is posted on this same handler, so it reaches the
							// callback 300 ms later on the handler's thread.
							postDelayed(new Runnable() {
								
								@Override
								public void run() {
									 callback.onPayCancelled();
								}
							}, 300);
							
						}
					}
					break;
				// Only MSG_PAY_RESULT is ever sent by the payment thread, so this branch runs only
				// for a message from elsewhere.
				default:
					callback.onPayFailed(99, "充值失败");
					break;
			}
		}
	};

	@Override
	public void startPay() {
		String orderUrl = "https://www.sdkhost.example/payment/alipay_cash";
		ApiRequest<AlipayOrder> orderRequest = new ApiRequest<AlipayOrder>(activity, new LoadingDialog(activity), new AlipayOrderParser(), new AlipayOrderCallback());
		orderRequest.execute(orderUrl, payInfo.toJsonString());
	}

	private class AlipayOrderCallback implements ApiCallback<AlipayOrder> {

		@Override
		public void onSuccess(final AlipayOrder object) {
			//生成参数字符串
			final String info = object.getOrderInfo() + "&sign=" + "\"" +
					URLEncoder.encode(object.getSign()) + "\"" +
					"&sign_type=" + "\"" + object.getSignType() + "\"";
			ErrorLogger.debug(info);
			try {
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						PayTask alipay = new PayTask(activity);
						ErrorLogger.debug("支付宝版本：" + alipay.getVersion());
						// pay returns the raw result string, which is handed to mHandler unparsed.
						String result = alipay.pay(info);
						Message msg = new Message();
						msg.what = MSG_PAY_RESULT;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} catch (Exception e) {
				ErrorLogger.logException(e);
				callback.onPayFailed(99, "支付失败！");
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			callback.onPayFailed(errorCode, errorMessage);
		}
	}
}
