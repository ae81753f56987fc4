/*
 * Holds the state that all payment methods share. launch stores the activity and PayInfo,
 * setCallback stores the PayCallback, and subclasses override startPay to use them. The calls must
 * come in the order launch, setCallback, startPay, because the subclasses dereference activity,
 * payInfo and callback. It also offers a short toast helper and sendAwardCode, which posts an
 * order id with the PayInfo's award code and only logs the result.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.activity.widget.RequestLoadingView;
import com.veldezo.shoumeng.sdk.game.model.AwardResult;
import com.veldezo.shoumeng.sdk.game.model.parser.AwardResultParser;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePayment implements PayStarter {

	protected Activity    activity;
	protected PayInfo     payInfo;
	protected PayCallback callback;

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}
	/**
	 * 保存支付所需的界面和订单信息，之后通过{@link #startPay()}开始支付。
	 */
	@Override
	public void launch(Activity activity, PayInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	/**
	 * Empty here; each payment method overrides it to begin its own flow.
	 */
	@Override
	public void startPay() {
	}

	/**
	 * No-op by default; overridden by methods whose SDK reports back through an activity result,
	 * which PayActivity forwards here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void makeToast(String string) {
		Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 将awardCode提交至服务器。
	 */
	protected void sendAwardCode(String orderId) {
		String url = "https://www.sdkhost.example/api/sdk_payment/award";
		// Both outcomes are only logged; the PayCallback is never told about the award request.
		ApiRequest<AwardResult> request =
			new ApiRequest<AwardResult>(activity, new RequestLoadingView(activity), new AwardResultParser(), new ApiCallback<AwardResult>() {

				@Override
				public void onSuccess(AwardResult object) {
					ErrorLogger.info("sentAwardCode成功:" + object.getMessage());

				}

				@Override
				public void onFailure(int errorCode, String errorMessage) {
					ErrorLogger.info("sentAwardCode失败:" + errorMessage);


				}
			});

		JSONObject params = new JSONObject();
		try {
			params.put("order_id", orderId);
			params.put("award_code", payInfo.getAwardCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute(url, params.toString());
	}

}
