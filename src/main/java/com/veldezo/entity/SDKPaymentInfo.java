/*
 * Mutable holder that sdkPay copies into a PaymentInfo. gameGold becomes the coin name, money the
 * requested amount, rate the ratio. productName, roleId and roleName can be set but have no
 * getters, so sdkPay cannot read them.
 */
package com.veldezo.entity;

/**
 * What the game hands ShouMengSDKManager.sdkPay. payType 1 is a fixed amount; extStr is JSON with
 * an optional serverId.
 */
public class SDKPaymentInfo {
	private String cpOrderId;
	private String gameGold;
	private int money;
	private int rate;
	/**
	 * Any value other than 1, including the default 0, lets the player choose the amount.
	 */
	private int payType;
	private String productName;
	private String roleId;
	private String roleName;
	private String extStr;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getExtStr() {
		return extStr;
	}

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}
}
