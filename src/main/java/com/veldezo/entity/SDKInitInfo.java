/*
 * Plain holder of what sdkInit reads: the context it keeps, the listener that gets answers, the
 * debug flag copied into ErrorLogger.ENABLE, and extStr. Setters store values unchecked, so unset
 * fields stay null or false.
 */
package com.veldezo.entity;

import android.content.Context;

import com.veldezo.listener.OnSDKListener;

/**
 * What the game hands ShouMengSDKManager.sdkInit. extStr is JSON: sdkIslandspace true makes the
 * SDK's own screens landscape.
 */
public class SDKInitInfo {
	private Context context;
	private boolean debug;
	private OnSDKListener sdkListener;
	private String extStr;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public OnSDKListener getSdkListener() {
		return sdkListener;
	}

	public void setSdkListener(OnSDKListener sdkListener) {
		this.sdkListener = sdkListener;
	}

	public String getExtStr() {
		return extStr;
	}

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}
}
