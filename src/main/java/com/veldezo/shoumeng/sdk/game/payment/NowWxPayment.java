/*
 * Passes channel code "13" to IpaynowPayment, where NowQqPayment passes "25".
 */
package com.veldezo.shoumeng.sdk.game.payment;

/**
 * Ipaynow's WeChat channel.
 */
public class NowWxPayment extends IpaynowPayment {
	public NowWxPayment() {
		super("13");
	}
}
