/*
 * Holds the three strings AlipayOrderParser reads from an order response: order info, its
 * signature and the signature type, all fixed at construction.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class AlipayOrder {
	private final String orderInfo;
	private final String sign;
	private final String signType;

	public AlipayOrder(String orderInfo, String sign, String signType) {
		this.orderInfo = orderInfo;
		this.sign = sign;
		this.signType = signType;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getSign() {
		return sign;
	}

	public String getSignType() {
		return signType;
	}
}
