package com.veldezo.shoumeng.sdk.game;

import com.veldezo.listener.OnSDKListener;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;

/**
 * The SDK's session state that payment reports to: payment results end in the game's
 * OnSDKListener.onPay.
 */
public class PaymentStats {

	/** Paid. */
	public static final int PAY_SUCCESS = 0;
	/** The player left the payment without paying. */
	public static final int PAY_CANCELLED = 1;

	public static String channelLabel = "";
	/** 1: Android. */
	public static int platform = 1;

	private static final PaymentStats instance = new PaymentStats();

	private OnSDKListener sdkListener;
	private String refer = "";
	private UserInfo userInfo;
	private int gameId;
	private boolean payEnabled;

	public static PaymentStats getInstance() {
		return instance;
	}

	public void setSdkListener(OnSDKListener sdkListener) {
		this.sdkListener = sdkListener;
	}

	/** The signed-in player, or null. */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public UserInfo getUser() {
		return getUserInfo();
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	/** Whether the platform offers payment in this game. */
	public boolean isPayEnabled() {
		return payEnabled;
	}

	public void setPayEnabled(boolean payEnabled) {
		this.payEnabled = payEnabled;
	}

	public String getRefer() {
		return refer;
	}

	public void notifyPaySuccess() {
		if (sdkListener != null) {
			sdkListener.onPay(PAY_SUCCESS);
		}
	}

	public void notifyPayCancelled() {
		if (sdkListener != null) {
			sdkListener.onPay(PAY_CANCELLED);
		}
	}
}
