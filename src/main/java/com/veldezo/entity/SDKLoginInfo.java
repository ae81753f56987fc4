package com.veldezo.entity;

import android.app.Activity;

/**
 * What the game hands ShouMengSDKManager.sdkLogin: the activity the login dialog shows over.
 */
public class SDKLoginInfo {
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
