package com.veldezo.shoumeng.sdk.ui.dialog;

import android.content.Context;

/**
 * The same dialog as base.widget.LoadingDialog, under the name its callers use.
 */
public class LoadingDialog extends com.veldezo.shoumeng.sdk.base.widget.LoadingDialog {
	public LoadingDialog(Context context) {
		super(context);
	}
}
