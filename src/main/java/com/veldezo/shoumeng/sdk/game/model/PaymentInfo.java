/*
 * Carries the payment screen's inputs as a mutable bean: each setter stores its argument as given
 * and each getter returns it, with no checks or copies. It is Serializable so it can travel as an
 * Intent extra, which also needs the UserInfo and PaywayInfo it holds, both Serializable, and a
 * serializable List such as ArrayList passed to setPaywayInfoList.
 */
package com.veldezo.shoumeng.sdk.game.model;

import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * What the payment screen is opened with (extra "payment_info"): the order, the player, the game
 * and the payways offered.
 */
public class PaymentInfo implements Serializable {
	private String deviceId;
	private int channelId;
	private int gameId;
	private String gameName;
	private String cpOrderId;
	/**
	 * Unset, ratio stays 0, as do the other int fields.
	 */
	private int ratio;
	private String coinName;
	private int requestAmount;
	/**
	 * False until setAmountSelectable(true) is called.
	 */
	private boolean amountSelectable;
	private String serverId;
	/**
	 * Null until set, as are the String fields and paywayInfoList.
	 */
	private UserInfo userInfo;
	/**
	 * Stored by reference, so later changes to the caller's list show through getPaywayInfoList.
	 */
	private List<PaywayInfo> paywayInfoList;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public int getRequestAmount() {
		return requestAmount;
	}

	public void setRequestAmount(int requestAmount) {
		this.requestAmount = requestAmount;
	}

	public boolean isAmountSelectable() {
		return amountSelectable;
	}

	public void setAmountSelectable(boolean amountSelectable) {
		this.amountSelectable = amountSelectable;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<PaywayInfo> getPaywayInfoList() {
		return paywayInfoList;
	}

	public void setPaywayInfoList(List<PaywayInfo> paywayInfoList) {
		this.paywayInfoList = paywayInfoList;
	}
}
