/*
 * Holds the fields of one payment request and turns them into JSON bodies for the payment server.
 * toJsonObject builds the shared base object from the fields plus the channel label, platform and
 * refer read from PaymentStats. toJsonString sends that base alone, while each of the other
 * to...String methods starts from it and adds the keys its pay way needs. Int fields that were
 * never set go out as 0. String fields that were never set are left out, since put with a null
 * value drops the key.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

// 支付请求信息
public class PayInfo implements Serializable {
	private String deviceId;
	private String packetId;
	private String gameId;
	/**
	 * Sent only in the wanyoubi body, not in the base object.
	 */
	private String gameName;
	private String payWay;
	private int gameServerId;
	private String cpOrderId;
	private String userId;
	private int totalFee;
	private int ratio;
	private String coinName;
	private String awardCode;
	/**
	 * Card number and password appear only in the body built by toCardPayString.
	 */
	private String cardNumber;
	private String cardPassword;
	/**
	 * Sent as a JSON boolean, and only in the wanyoubi body.
	 */
	private boolean revisable;

	/**
	 * Sent only in the wanyoubi body.
	 */
	private String sessionId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isRevisable() {
		return revisable;
	}

	public void setRevisable(boolean revisable) {
		this.revisable = revisable;
	}

	public String getAwardCode() {
		return awardCode;
	}

	public void setAwardCode(String awardCode) {
		this.awardCode = awardCode;
	}

	/**
	 * Every to...String method builds on this base. The "" + concatenation turns the PaymentStats
	 * values into text, so a null there becomes the string "null" instead of a dropped key. An
	 * exception during any put is logged and swallowed, so the caller gets the keys added before
	 * the failure rather than an exception.
	 */
	public JSONObject toJsonObject() {
		JSONObject payRequest = new JSONObject();
		try {
			// A fixed SDK version string goes out with every request.
			payRequest.put("sdk_version", "2.8.1");
			payRequest.put("channel_label", "" + PaymentStats.channelLabel);
			payRequest.put("platform", "" + PaymentStats.platform);
			payRequest.put("device_id", deviceId);
			payRequest.put("packet_id", packetId);
			payRequest.put("payway", payWay);
			payRequest.put("game_id", gameId);
			payRequest.put("game_server_id", gameServerId);
			payRequest.put("cp_order_id", cpOrderId);
			payRequest.put("user_id", userId);
			payRequest.put("total_fee", totalFee);
			payRequest.put("ratio", ratio);
			payRequest.put("coin_name", coinName);
			payRequest.put("award_code", awardCode);
			// refer is read from the PaymentStats singleton each time the body is built.
			payRequest.put("refer", PaymentStats.getInstance().getRefer());
		} catch (Exception e) {
			if (Logger.ENABLE) {
				Logger.e("支付信息提交错误");
			}
			e.printStackTrace();
		}
		return payRequest;
	}

	/**
	 * 直冲 支付信息
	 * */
	public String toJsonString() {
		// This is the base body with nothing added, and it is what TenpayHandler, UpmpHandler and
		// WechatPayHandler post to create an order.
		return toJsonObject().toString();
	}

	/**
	 * PP币支付信息
	 * */
	public String toPpPayString(String ppPayWay) {
		JSONObject payRequest = toJsonObject();
		try {
			// This is added beside the base payway key, which still carries the payWay field.
			payRequest.put("payway_pp", ppPayWay);
		} catch (Exception e) {
			if (Logger.ENABLE) {
				Logger.e("PP支付信息提交错误");
			}
			e.printStackTrace();
		}
		return payRequest.toString();
	}

	/**
	 * 手机卡支付信息
	 * */
	public String toCardPayString() {
		JSONObject payRequest = toJsonObject();
		try {
			payRequest.put("card_no", cardNumber);
			payRequest.put("card_pass", cardPassword);
		} catch (Exception e) {
			if (Logger.ENABLE) {
				Logger.e("手机卡支付信息提交错误");
			}
			e.printStackTrace();
		}
		return payRequest.toString();
	}

	/**
	 * 玩游币支付信息
	 * */
	public String toWanyoubiPayString() {
		JSONObject payRequest = toJsonObject();
		try {
			// This put replaces the payway written by toJsonObject, so this body always says
			// wanyoubi whatever payWay holds.
			payRequest.put("payway", PayWays.wanyoubi);
			payRequest.put("game_name", gameName);
			payRequest.put("session_id", sessionId);
			payRequest.put("revisable", revisable);
		} catch (Exception e) {
			if (Logger.ENABLE) {
				Logger.e("手机卡支付信息提交错误");
			}
			e.printStackTrace();
		}

		return payRequest.toString();
	}

}
