/*
 * Wraps one PaymentPanel, built in the constructor, in a ScrollView so a tall panel can scroll.
 * setCallback stores into the panel's package-private field, which the pay button reads at click
 * time, so it may be set any time before a tap.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.app.Activity;
import android.widget.ScrollView;

import com.veldezo.shoumeng.sdk.game.payment.PayInfo;

import java.util.List;

/**
 * The payment screen's content: the payment panel, scrolling.
 */
public class PayView extends ScrollView {

	private final PaymentPanel paymentPanel;

	public PayView(Activity activity, List<PaywayInfo> paywayInfoList, PayInfo payInfo) {
		super(activity);
		paymentPanel = new PaymentPanel(activity, paywayInfoList, payInfo);
		addView(paymentPanel);
	}

	public void setCallback(PayViewCallback callback) {
		paymentPanel.callback = callback;
	}

	public PaymentPanel getPaymentPanel() {
		return paymentPanel;
	}
}
