/*
 * Stand-in for Tenpay's payment service (a billing service, not rebuilt here). It counts as
 * installed; pay() answers through the caller's Handler, as the real one does, that the user
 * cancelled (66200003).
 */
package com.tenpay.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.HashMap;

public class TenpayServiceHelper {

	private final Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled(int version) {
		return true;
	}

	public void installTenpayService(DialogInterface.OnCancelListener listener, String path) {
		new AlertDialog.Builder(context).setMessage("安装财付通插件").setOnCancelListener(listener).show();
	}

	public void pay(HashMap<String, String> payInfo, Handler handler, int what) {
		String answer = "{\"statusCode\":\"66200003\",\"info\":\"用户取消\",\"result\":\"" + payInfo.get("token_id") + "\"}";
		handler.sendMessage(handler.obtainMessage(what, answer));
	}
}
