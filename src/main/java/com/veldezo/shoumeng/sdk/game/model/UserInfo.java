/*
 * Keeps the signed-in player's user id, session id and login account, immutable after
 * construction; it is Serializable so it can ride inside PaymentInfo in an Intent extra.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.io.Serializable;

/**
 * The signed-in player.
 */
public class UserInfo implements Serializable {
	private final String userId;
	private final String sessionId;
	private final String loginAccount;

	public UserInfo(String userId, String sessionId, String loginAccount) {
		this.userId = userId;
		this.sessionId = sessionId;
		this.loginAccount = loginAccount;
	}

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}
}
