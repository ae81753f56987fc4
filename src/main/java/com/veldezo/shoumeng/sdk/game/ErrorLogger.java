package com.veldezo.shoumeng.sdk.game;

import android.util.Log;

/**
 * The SDK's log. info, log and logException always write; debug writes only while ENABLE is on,
 * which the game switches through SDKInitInfo.setDebug.
 */
public class ErrorLogger {

	public static boolean ENABLE = false;

	private static final String TAG = "ShouMengSDK";

	public static void info(String message) {
		Log.i(TAG, "" + message);
	}

	public static void debug(String message) {
		if (ENABLE) {
			Log.d(TAG, "" + message);
		}
	}

	public static void logInfo(String message) {
		info(message);
	}

	public static void logDebug(String message) {
		debug(message);
	}

	public static void log(String message) {
		Log.w(TAG, "" + message);
	}

	public static void logException(Throwable e) {
		Log.e(TAG, "" + e.getMessage(), e);
	}
}
