package com.veldezo.entity;

/**
 * What a sign-in hands the game: the account and its session token.
 */
public class CallbackInfo {
	private final String userAccount;
	private final String tokenInfo;

	public CallbackInfo(String userAccount, String tokenInfo) {
		this.userAccount = userAccount;
		this.tokenInfo = tokenInfo;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getTokenInfo() {
		return tokenInfo;
	}
}
