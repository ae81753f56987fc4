/*
 * Stand-in for UnionPay's payment plug-in (a billing service, not rebuilt here): it starts the
 * plug-in's pay screen for a result, as the real one does.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tradeNumber, String serverMode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tradeNumber);
		intent.putExtra("mode", serverMode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
