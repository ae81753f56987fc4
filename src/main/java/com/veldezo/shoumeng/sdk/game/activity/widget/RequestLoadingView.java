package com.veldezo.shoumeng.sdk.game.activity.widget;

import android.content.Context;

import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;

/**
 * The same dialog as base.widget.LoadingDialog, under the name its callers use.
 */
public class RequestLoadingView extends LoadingDialog {
	public RequestLoadingView(Context context) {
		super(context);
	}
}
