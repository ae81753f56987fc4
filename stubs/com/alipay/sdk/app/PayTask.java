/*
 * Stand-in for Alipay's payment SDK (a billing service, not rebuilt here). pay() answers as the
 * real one does, with a result string, and the answer is always that the user did not pay
 * (6001, cancelled) unless test code sets paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set only by test code. */
	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public String getVersion() {
		return "stand-in";
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
