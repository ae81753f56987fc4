/*
 * Holds the integer status of a bank order response, set once.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class BankOrder {
	private final int status;

	public BankOrder(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
