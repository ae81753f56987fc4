/*
 * Builds the whole payment form in the constructor and reports a pay tap through callback, which
 * stays null until PayView sets it; a tap without a callback does nothing. Each payway radio
 * button carries its payway id as its tag, and that tag is what onPaySubmit receives. The amount
 * field drives the coins line through a text watcher, and cardInputs lets the caller read the card
 * fields of the chosen carrier.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.payment.PayInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayWays;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game name, the amount (editable only when the order allows it), the coins it buys, one
 * choice per supported payway (card_pay as its three carriers, each with its card inputs), an
 * award code and the pay button.
 */
public class PaymentPanel extends LinearLayout {

	/**
	 * Payway id and label of each carrier; card_pay expands into these three choices in this
	 * order.
	 */
	private static final String[][] CARRIERS = {
			{PayWays.chinaMobile, "中国移动充值卡"},
			{PayWays.chinaUnicom, "中国联通充值卡"},
			{PayWays.chinaTelecom, "中国电信充值卡"}};

	PayViewCallback callback;
	private final EditText amountInput;
	private final TextView coinsView;
	private final RadioGroup paywayGroup;
	private final EditText awardCodeInput;
	private final Map<String, CardInput> cardInputs = new HashMap<String, CardInput>();
	private final PayInfo payInfo;

	public PaymentPanel(Context context, List<PaywayInfo> paywayInfoList, PayInfo payInfo) {
		super(context);
		this.payInfo = payInfo;
		setOrientation(VERTICAL);
		// 12dp converted to pixels, e.g. 12 at density 2.0 gives 24px; the cast truncates
		// fractions.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		TextView gameName = new TextView(context);
		gameName.setText(payInfo.getGameName());
		addView(gameName);

		amountInput = new EditText(context);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setText(String.valueOf(payInfo.getTotalFee()));
		amountInput.setEnabled(payInfo.isRevisable());
		addView(amountInput);

		coinsView = new TextView(context);
		addView(coinsView);
		// Fills the coins line for the initial amount, since the watcher only fires on later
		// edits.
		showCoins();
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCoins();
			}
		});

		paywayGroup = new RadioGroup(context);
		for (PaywayInfo paywayInfo : paywayInfoList) {
			// Unsupported payways are skipped, so a list with none supported leaves no choice
			// checked and the pay button does nothing.
			if (!PayWays.isSupportedPayWay(paywayInfo.getPayway())) {
				continue;
			}
			if (paywayInfo.getPayway().equals(PayWays.cardPay)) {
				for (String[] carrier : CARRIERS) {
					addChoice(carrier[0], carrier[1]);
					CardInput cardInput = new CardInput(context);
					cardInputs.put(carrier[0], cardInput);
					// The card inputs sit inside the RadioGroup right after their carrier's
					// button; not being RadioButtons, they take no part in the checked state.
					paywayGroup.addView(cardInput, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
				}
			} else {
				addChoice(paywayInfo.getPayway(), paywayInfo.getName());
			}
		}
		addView(paywayGroup);

		awardCodeInput = new EditText(context);
		awardCodeInput.setHint("兑换码(选填)");
		addView(awardCodeInput);

		Button payButton = new Button(context);
		payButton.setText("立即支付");
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No checked button means NO_ID, so checked is null and nothing is submitted.
				View checked = paywayGroup.findViewById(paywayGroup.getCheckedRadioButtonId());
				if (checked != null && callback != null) {
					callback.onPaySubmit((String) checked.getTag(), getAmount(),
							awardCodeInput.getText().toString().trim());
				}
			}
		});
		addView(payButton);
	}

	private void addChoice(String payway, String name) {
		RadioButton choice = new RadioButton(getContext());
		// A generated unique id lets the RadioGroup track the check and lets onClick find the
		// button again.
		choice.setId(View.generateViewId());
		choice.setTag(payway);
		choice.setText(name);
		paywayGroup.addView(choice);
		// The first choice added becomes the default selection.
		if (paywayGroup.getCheckedRadioButtonId() == View.NO_ID) {
			paywayGroup.check(choice.getId());
		}
	}

	/**
	 * Empty or unparsable text, including a value beyond int range, counts as 0.
	 */
	private int getAmount() {
		try {
			return Integer.parseInt(amountInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showCoins() {
		// Amount times ratio followed by the coin name, e.g. amount 6 at ratio 10 shows 60 and
		// then the coin name.
		coinsView.setText(getAmount() * payInfo.getRatio() + payInfo.getCoinName());
	}

	/**
	 * The card inputs of a carrier payway (china_mobile, china_unicom, china_telecom).
	 */
	public CardInput getCardInput(String payway) {
		return cardInputs.get(payway);
	}
}
