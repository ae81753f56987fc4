package com.veldezo.shoumeng.sdk.util;

import android.content.Context;

public class DipUtil {

	/**
	 * Converts dip to pixels at the screen's density, rounded to the nearest pixel.
	 */
	public static int getDip(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
