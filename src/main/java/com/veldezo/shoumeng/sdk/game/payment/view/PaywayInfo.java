package com.veldezo.shoumeng.sdk.game.payment.view;

import java.io.Serializable;

/**
 * One payway the platform offers: its id (see PayWays) and the name shown for it.
 */
public class PaywayInfo implements Serializable {
	private final String payway;
	private final String name;

	public PaywayInfo(String payway, String name) {
		this.payway = payway;
		this.name = name;
	}

	public String getPayway() {
		return payway;
	}

	public String getName() {
		return name;
	}
}
