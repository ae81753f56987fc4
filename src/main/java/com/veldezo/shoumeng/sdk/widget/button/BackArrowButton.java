/*
 * A plain button with a fixed label, its text set to 10 dip so the user's font scale does not
 * change it.
 */
package com.veldezo.shoumeng.sdk.widget.button;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

public class BackArrowButton extends Button {
	public BackArrowButton(Context context) {
		super(context);
		setText("关闭");
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
	}
}
