/*
 * Holds the integer code and message of a card payment response, both fixed when
 * CardPayResultParser builds it.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class CardPayResult {
	private final int code;
	private final String message;

	public CardPayResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
