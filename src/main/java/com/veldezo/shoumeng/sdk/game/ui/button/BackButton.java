/*
 * A plain Button preset with the label 返回 and 10dp text; callers attach their own click handling.
 */
package com.veldezo.shoumeng.sdk.game.ui.button;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

public class BackButton extends Button {
	public BackButton(Context context) {
		super(context);
		setText("返回");
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
	}
}
