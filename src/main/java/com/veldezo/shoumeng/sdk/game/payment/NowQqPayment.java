package com.veldezo.shoumeng.sdk.game.payment;

/**
 * Ipaynow's QQ wallet channel.
 */
public class NowQqPayment extends IpaynowPayment {
	public NowQqPayment() {
		super("25");
	}
}
