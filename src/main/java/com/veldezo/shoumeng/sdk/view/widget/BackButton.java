package com.veldezo.shoumeng.sdk.view.widget;

import android.content.Context;

/**
 * The same button as game.ui.button.BackButton, under the name its callers use.
 */
public class BackButton extends com.veldezo.shoumeng.sdk.game.ui.button.BackButton {
	public BackButton(Context context) {
		super(context);
	}
}
