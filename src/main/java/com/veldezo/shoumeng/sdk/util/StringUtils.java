/*
 * Reports whether text is null or has no characters.
 */
package com.veldezo.shoumeng.sdk.util;

public class StringUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
