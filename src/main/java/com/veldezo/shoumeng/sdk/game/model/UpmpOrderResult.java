/*
 * Holds the two integers code and result and the trade number that UpmpOrderParser reads from an
 * order response; none change after construction.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class UpmpOrderResult {
	private final int code;
	private final int result;
	private final String tradeNumber;

	public UpmpOrderResult(int code, int result, String tradeNumber) {
		this.code = code;
		this.result = result;
		this.tradeNumber = tradeNumber;
	}

	public int getCode() {
		return code;
	}

	public int getResult() {
		return result;
	}

	public String getTradeNumber() {
		return tradeNumber;
	}
}
