/*
 * Stacks two number-only fields, card number above password; PaymentPanel adds one per carrier
 * inside its payway group and looks it up by the carrier's payway. Each getter returns the current
 * text trimmed, or an empty string when nothing is typed.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Number and password of a prepaid phone card.
 */
public class CardInput extends LinearLayout {

	private final EditText account;
	private final EditText password;

	public CardInput(Context context) {
		super(context);
		setOrientation(VERTICAL);
		account = new EditText(context);
		account.setHint("卡号");
		account.setInputType(InputType.TYPE_CLASS_NUMBER);
		addView(account);
		password = new EditText(context);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_NUMBER);
		addView(password);
	}

	public String getAccount() {
		return account.getText().toString().trim();
	}

	public String getPassword() {
		return password.getText().toString().trim();
	}
}
