package com.veldezo.shoumeng.sdk.game.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.resource.ResourceLoader;
import com.veldezo.shoumeng.sdk.util.DipUtil;

/**
 * One float menu entry: its icon above its label.
 */
public class FloatMenuItem extends TextView {

	public FloatMenuItem(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
	}

	/**
	 * Shows the SDK image of that file name, 22dp square, above the label.
	 */
	public void setIconImage(String name) {
		BitmapDrawable icon = new BitmapDrawable(getResources(), ResourceLoader.getBitmap(name));
		int size = DipUtil.getDip(getContext(), 22);
		icon.setBounds(0, 0, size, size);
		setCompoundDrawables(null, icon, null, null);
	}
}
