/*
 * Lazily created, process-wide singleton. Each reportOrder call posts one JSON order record to the
 * statistics endpoint and only logs the outcome. Only the first caller's context is used; context
 * arguments to later getInstance calls are ignored.
 */
package com.veldezo.shoumeng.sdk.app.stats;

import android.content.Context;

import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.game.model.parser.ResultCodeParser;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each payment started to the platform's statistics.
 */
public class OrderReporter {

	private static OrderReporter instance;
	private final Context context;

	private OrderReporter(Context context) {
		// Keeping the application context rather than the caller's means the singleton does not
		// hold an activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized OrderReporter getInstance(Context context) {
		if (instance == null) {
			instance = new OrderReporter(context);
		}
		return instance;
	}

	public void reportOrder(String orderId, String productName, String currency, String payChannel, int amount) {
		JSONObject report = new JSONObject();
		try {
			report.put("order_id", orderId);
			report.put("product_name", productName);
			report.put("currency", currency);
			report.put("pay_channel", payChannel);
			report.put("amount", amount);
		} catch (JSONException e) {
			ErrorLogger.logException(e);
		}
		// There is no dialog and nothing is returned, so the caller never learns the outcome.
		// Success is logged at debug level, which is hidden unless ErrorLogger.ENABLE is on.
		new ApiRequest<Integer>(context, null, new ResultCodeParser(), new ApiCallback<Integer>() {
			@Override
			public void onSuccess(Integer code) {
				ErrorLogger.debug("订单统计:" + code);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ErrorLogger.info("订单统计失败:" + errorMessage);
			}
		}).execute("https://www.sdkhost.example/api/stats/order", report.toString());
	}
}
