/*
 * Holds the pay_params string from a NowPayOrderParser response, set once.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class NowPayOrder {
	private final String payParams;

	public NowPayOrder(String payParams) {
		this.payParams = payParams;
	}

	public String getPayParams() {
		return payParams;
	}
}
