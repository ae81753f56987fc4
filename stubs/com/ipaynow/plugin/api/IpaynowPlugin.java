/*
 * Stand-in for Ipaynow's payment plug-in (a billing service, not rebuilt here). pay() answers
 * through the receiver, as the real one does, that the user cancelled (02).
 */
package com.ipaynow.plugin.api;

import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

	private static final IpaynowPlugin instance = new IpaynowPlugin();
	private ReceivePayResult receiver;

	public static IpaynowPlugin getInstance() {
		return instance;
	}

	public IpaynowPlugin init(Context context) {
		return this;
	}

	public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	public void pay(String payParams) {
		ResponseParams result = new ResponseParams();
		result.respCode = "02";
		result.errorCode = "PE002";
		result.respMsg = "用户取消支付";
		receiver.onIpaynowTransResult(result);
	}
}
