/*
 * Contract a payment method implements: launch takes the activity and the request, startPay begins
 * paying, and onActivityResult receives returned results.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;

public interface PayStarter {
	void launch(Activity activity, PayInfo payInfo);
	void startPay();
	void onActivityResult(int requestCode, int resultCode, Intent data);

}
