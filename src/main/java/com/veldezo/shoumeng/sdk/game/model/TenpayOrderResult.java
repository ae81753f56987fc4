/*
 * Holds what TenpayOrderParser reads from an order response: the integer result plus a token id
 * and a merchant id, all fixed at construction.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class TenpayOrderResult {
	private final int result;
	private final String tokenId;
	private final String merchantId;

	public TenpayOrderResult(int result, String tokenId, String merchantId) {
		this.result = result;
		this.tokenId = tokenId;
		this.merchantId = merchantId;
	}

	public int getResult() {
		return result;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getMerchantId() {
		return merchantId;
	}
}
