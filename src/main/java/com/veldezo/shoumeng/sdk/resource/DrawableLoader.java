package com.veldezo.shoumeng.sdk.resource;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

/**
 * The SDK's images by file name, from the same place as ResourceLoader's.
 */
public class DrawableLoader {
	public static BitmapDrawable getBitmapDrawable(String name) {
		return new BitmapDrawable(Resources.getSystem(), ResourceLoader.getBitmap(name));
	}
}
