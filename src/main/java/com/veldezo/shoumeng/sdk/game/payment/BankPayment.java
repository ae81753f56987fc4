/*
 * Creates a bank-transfer order on the server. A response with status 1 counts as a completed
 * payment: it shows a toast asking the user to contact support and reports success. A null or
 * non-1 response, or a request failure, goes through onFailure, which shows a toast and reports
 * failure.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.model.BankOrder;
import com.veldezo.shoumeng.sdk.game.model.parser.BankOrderParser;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;

/**
 * 银行支付：创建订单后联系客服充值
 */
public class BankPayment extends BasePayment {

	private boolean hasCreatedOrder = false;

	@Override
	public void startPay() {
		String orderUrl = "https://www.sdkhost.example/payment/bank";
		ApiRequest<BankOrder> orderRequest = new ApiRequest<BankOrder>(activity, new LoadingDialog(activity), new BankOrderParser(), new BankCallback());
		orderRequest.execute(orderUrl, payInfo.toJsonString());
	}

	private class BankCallback implements ApiCallback<BankOrder> {

		@Override
		public void onSuccess(BankOrder object) {
			// A null order is reported with code -1; otherwise the server status is passed on,
			// e.g. status 0 becomes onPayFailed(0, ...).
			if (object == null || object.getStatus() != 1) {
				onFailure(object == null ? -1 : object.getStatus(), "创建订单失败");
				return;
			}

			hasCreatedOrder = true;

			makeToast("创建订单成功,请联系客服进行充值");
			callback.onPaySuccess();
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			makeToast("创建订单失败");
			callback.onPayFailed(errorCode, errorMessage);
		}
	}

}
