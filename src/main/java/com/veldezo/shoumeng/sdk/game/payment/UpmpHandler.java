/*
 * Pays through UnionPay. startPay posts the base JSON from payInfo to create an order, and
 * UpmpOrderCallback passes the returned trade number to UPPayAssistEx.startPayByJAR, which opens
 * the UnionPay screen. That screen's outcome arrives in onActivityResult, which maps it onto the
 * shared callback.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.Intent;

import com.veldezo.shoumeng.sdk.game.model.UpmpOrderResult;
import com.veldezo.shoumeng.sdk.game.model.parser.UpmpOrderParser;
import com.veldezo.shoumeng.sdk.http.HttpCallback;
import com.veldezo.shoumeng.sdk.http.HttpTask;
import com.veldezo.shoumeng.sdk.ui.dialog.LoadingDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UpmpHandler extends BasePayment {

	@Override
	public void startPay() {
		String api = "https://www.gamesdk.example/payment/upmp/";
		HttpTask<UpmpOrderResult> request = new HttpTask<UpmpOrderResult>(activity, new LoadingDialog(activity),
				new UpmpOrderParser(), new UpmpOrderCallback());
		request.execute(api, payInfo.toJsonString());
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, or any string other than the three listed, produces no callback. A
		// missing pay_result makes payResult null and throws.
		if (data != null) { // 支付控件返回字符串:success、fail、cancel
			// 分别代表支付成功，支付失败，支付取消
			String payResult = data.getExtras().getString("pay_result");
			// The comparison ignores case, so "SUCCESS" also counts as success.
			if (payResult.equalsIgnoreCase("success")) {
				callback.onPaySuccess();
			} else if (payResult.equalsIgnoreCase("fail")) {
				callback.onPayFailed(99, "银联支付失败");
			} else if (payResult.equalsIgnoreCase("cancel")) {
				callback.onPayCancelled();
			}
		}
	}

	private class UpmpOrderCallback implements HttpCallback<UpmpOrderResult> {
		@Override
		public void onSuccess(UpmpOrderResult object) {
			// The order fails only when both code and result differ from 1. Either one equal to 1
			// is enough to start paying; for example, code 1 with result 0 proceeds.
			if (object.getCode() != 1 && object.getResult() != 1) {
				callback.onPayFailed(99,
						"银联支付失败！！");
			} else {
				try {
					String serverMode = "00";
					UPPayAssistEx.startPayByJAR(activity,
							PayActivity.class, null, null, object.getTradeNumber(),
							serverMode);
				} catch (Exception e) {
					callback.onPayFailed(99,
							"银联支付失败");
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			callback.onPayFailed(errorCode,errorMessage);
		}
	}
}
