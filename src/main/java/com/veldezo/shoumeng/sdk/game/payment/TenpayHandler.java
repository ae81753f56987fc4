/*
 * Pays through the Tenpay service. startPay first checks that the service plugin is installed,
 * then posts the base JSON from payInfo to the server to create an order. TenpayOrderCallback
 * passes the returned token and merchant id to TenpayServiceHelper.pay, giving resultHandler as
 * the reply target and 100 as the message code it checks for. resultHandler parses statusCode from
 * the reply and maps it to the shared callback's success, cancel or failure.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.model.TenpayOrderResult;
import com.veldezo.shoumeng.sdk.game.model.parser.TenpayOrderParser;
import com.veldezo.shoumeng.sdk.http.HttpCallback;
import com.veldezo.shoumeng.sdk.http.HttpTask;
import com.veldezo.shoumeng.sdk.ui.dialog.LoadingDialog;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财付通支付.
 */
public class TenpayHandler extends BasePayment {
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this TenpayHandler,
	 * so the callback methods run on that thread.
	 */
	protected Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String strRet = (String) msg.obj;
				String statusCode = null;
				String info = null;
				String result = null;
				// If strRet is not valid JSON, or a key is missing, JSONException is caught.
				// Values read before the failing key are kept and the rest stay null.
				try {
					JSONObject jo = new JSONObject(strRet);
					if (null != jo) {
						statusCode = jo.getString("statusCode");
						info = jo.getString("info");
						result = jo.getString("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				ErrorLogger.debug("statusCode = " + statusCode + ", info = " + info + ", result = " + result);
				// "0" means success and "66200003" means cancel. Any other code, including a null
				// statusCode, reports failure 99 with the info text, which may itself be null.
				if ("0".equals(statusCode)) {
					callback.onPaySuccess();
				} else if ("66200003".equals(statusCode)) {
					// 用户取消
					callback.onPayCancelled();
					ErrorLogger.info("财付通取消");
				} else {
					// 作出错误提示
					callback.onPayFailed(99, info);
				}
				break;

			// Any message code other than 100 is reported as a failure.
			default:
				callback.onPayFailed(99, "支付未知错误");
				break;
			}
		}
	};

	@Override
	public void startPay() {
		TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(activity);

		tenpayHelper.setLogEnabled(false);
		// If the plugin check fails, the method offers the install and returns without creating an
		// order. Cancelling that prompt only shows a toast, and no pay callback fires.
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {
			tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// 用户取消回退键回调，更新UI
					makeToast("使用财付通支付需要安装财付通插件.");
				}
			}, "/sdcard/test");

			return;
		}

		String api = "https://www.gamesdk.example/payment/tenpay/";
		HttpTask<TenpayOrderResult> request = new HttpTask<TenpayOrderResult>(activity, new LoadingDialog(activity),
				new TenpayOrderParser(), new TenpayOrderCallback());
		request.execute(api, payInfo.toJsonString());
	}

	private class TenpayOrderCallback implements HttpCallback<TenpayOrderResult> {
		@Override
		public void onSuccess(TenpayOrderResult object) {
			// Only result 1 goes on to pay. Any other value goes to onFailure with the result as
			// the error code; for example, result 0 gives onPayFailed(0, "充值失败,请重试").
			if (1 == object.getResult()) {
				TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(activity);
				// This local map hides the payInfo field and carries only the two keys the plugin
				// is given.
				HashMap<String, String> payInfo = new HashMap<String, String>();
				ErrorLogger.debug("object.getTokenId() = " + object.getTokenId());
				ErrorLogger.debug("object.getMerchantId() = " + object.getMerchantId());
				payInfo.put("token_id", object.getTokenId());
				payInfo.put("bargainor_id", object.getMerchantId());
				tenpayHelper.pay(payInfo, resultHandler, 100);

			} else {
				onFailure(object.getResult(), "充值失败,请重试");
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			callback.onPayFailed(errorCode,errorMessage);
		}
	}

}
