/*
 * Submits card payment data from PayInfo.toCardPayString in one server request, with no SDK step.
 * A parsed result with code 1 reports success; any other code reports failure with the server's
 * code and message. A request failure passes its own code and message through unchanged.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.model.CardPayResult;
import com.veldezo.shoumeng.sdk.game.model.parser.CardPayResultParser;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;

/**
 * 易宝点卡支付
 */
public class YeepayCardPayment extends BasePayment {

	@Override
	public void startPay() {
		String orderUrl = "https://www.sdkhost.example/payment/yeepay/card";
		ApiRequest<CardPayResult> orderRequest = new ApiRequest<CardPayResult>(activity, new LoadingDialog(activity), new CardPayResultParser(), new YeepayCallback());
		orderRequest.execute(orderUrl, payInfo.toCardPayString());
	}

	private class YeepayCallback implements ApiCallback<CardPayResult> {

		@Override
		public void onSuccess(CardPayResult object) {
			// The server's code decides the outcome directly; for example, a code of 0 becomes
			// onPayFailed(0, message).
			if (object.getCode() == 1) {
				callback.onPaySuccess();
			} else {
				callback.onPayFailed(object.getCode(), object.getMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			callback.onPayFailed(errorCode, errorMessage);
		}
	}
}
