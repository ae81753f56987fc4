package com.veldezo.shoumeng.sdk.game.payment.view;

public interface PayViewCallback {
	/** The pay button: the chosen payway, the amount and the award code typed. */
	void onPaySubmit(String payway, int amount, String awardCode);
}
