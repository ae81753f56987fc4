package com.veldezo.shoumeng.sdk.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * The SDK's images travel in this package beside its classes and load by file name, so no
 * Context is needed.
 */
public class ResourceLoader {

	public static Bitmap getBitmap(String name) {
		return BitmapFactory.decodeStream(ResourceLoader.class.getResourceAsStream(name));
	}

	/**
	 * A compiled nine-patch stretches by its chunk; an image without one is drawn as it is.
	 */
	public static Drawable getNinePatchDrawable(String name) {
		Bitmap bitmap = getBitmap(name);
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(Resources.getSystem(), bitmap, chunk, new Rect(), name);
		}
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
