/*
 * Stand-in for WeChat's API factory (a billing service, not rebuilt here). The API it makes keeps
 * each request it is handed in sentRequests; no WeChat app is there to pay it, so no payment
 * result ever comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

	public static final List<PayReq> sentRequests = new CopyOnWriteArrayList<PayReq>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq request) {
				sentRequests.add(request);
				return appId != null && appId.equals(request.appId);
			}
		};
	}
}
