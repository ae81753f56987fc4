package com.veldezo.shoumeng.sdk.util;

import com.veldezo.shoumeng.sdk.game.ErrorLogger;

/**
 * The same log as ErrorLogger, under the name the payment info uses.
 */
public class Logger extends ErrorLogger {
	public static void e(String message) {
		log(message);
	}
}
