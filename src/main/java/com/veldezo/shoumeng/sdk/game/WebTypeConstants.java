package com.veldezo.shoumeng.sdk.game;

/**
 * Kinds of platform page, the extra intent_type of a page's intent.
 */
public class WebTypeConstants {
	/** A voucher page. */
	public static final int TYPE_CHIT = 3;
}
