package com.veldezo.shoumeng.sdk.base.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a platform request runs.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
		setMessage("加载中...");
		setCancelable(false);
	}
}
