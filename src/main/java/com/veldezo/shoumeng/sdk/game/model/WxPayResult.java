/*
 * Holds the seven strings WxPayResultParser reads from a WeChat prepay response, all immutable.
 * The constructor's parameter order (app id, partner id, prepay id, package value, nonce,
 * timestamp, sign) must match the parser's call, since all seven are Strings and a swap would
 * still compile.
 */
package com.veldezo.shoumeng.sdk.game.model;

public class WxPayResult {
	private final String appId;
	private final String partnerId;
	private final String prepayId;
	private final String packageValue;
	private final String nonceStr;
	private final String timestamp;
	private final String sign;

	public WxPayResult(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timestamp, String sign) {
		this.appId = appId;
		this.partnerId = partnerId;
		this.prepayId = prepayId;
		this.packageValue = packageValue;
		this.nonceStr = nonceStr;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
