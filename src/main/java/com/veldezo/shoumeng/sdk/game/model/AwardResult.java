/*
 * Holds the message string of an award response, fixed at construction.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class AwardResult {
	private final String message;

	public AwardResult(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
