/*
 * Holds the order_id string of a Paypalm order response, set once.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class PaypalmOrder {
	private final String orderId;

	public PaypalmOrder(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
