/*
 * A plain Button preset with the label 充值 and 10dp text; click handling is left to callers.
 */
package com.veldezo.shoumeng.sdk.game.ui.button;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

public class PayButton extends Button {
	public PayButton(Context context) {
		super(context);
		setText("充值");
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
	}
}
