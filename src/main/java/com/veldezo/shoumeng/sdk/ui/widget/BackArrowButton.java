package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * The same button as widget.button.BackArrowButton, under the name its callers use.
 */
public class BackArrowButton extends com.veldezo.shoumeng.sdk.widget.button.BackArrowButton {
	public BackArrowButton(Context context) {
		super(context);
	}
}
