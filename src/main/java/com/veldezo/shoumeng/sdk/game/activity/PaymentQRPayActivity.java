/*
 * Scan-to-pay screen. It builds a white vertical layout with an amount label and an image, copies
 * the order fields from its intent extras into a JSON request, and posts it behind a loading
 * dialog. A successful reply's pay_url is drawn as a 400×400 QR bitmap alongside the amount; a
 * failure shows the error message in a toast and closes the screen.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.ErrorLogger;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan-to-pay: asks the platform for the order's pay link (from QrPayHandler's extras) and shows
 * it as a QR code with the amount.
 */
public class PaymentQRPayActivity extends Activity {

	/**
	 * Copied as strings. A missing extra yields null, and org.json's put with a null value removes
	 * the key, so absent fields are left out of the request.
	 */
	private static final String[] STRING_EXTRAS = {"device_id", "packet_id", "payway", "game_id",
			"cp_order_id", "user_id", "coin_name", "award_code"};
	/**
	 * Copied as ints with 0 when absent, so these keys are always in the request.
	 */
	private static final String[] INT_EXTRAS = {"game_server_id", "total_fee", "ratio"};

	private TextView amountView;
	private ImageView codeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		amountView = new TextView(this);
		amountView.setTextColor(Color.BLACK);
		layout.addView(amountView);
		codeView = new ImageView(this);
		layout.addView(codeView);
		setContentView(layout);

		JSONObject order = new JSONObject();
		try {
			for (String key : STRING_EXTRAS) {
				order.put(key, getIntent().getStringExtra(key));
			}
			for (String key : INT_EXTRAS) {
				order.put(key, getIntent().getIntExtra(key, 0));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(e);
		}
		new ApiRequest<String>(this, new LoadingDialog(this), new ResponseParser<String>() {
			@Override
			public String parse(JSONObject data) throws JSONException {
				// getString throws when pay_url is missing, so such a reply is never handed to
				// showCode.
				return data.getString("pay_url");
			}
		}, new ApiCallback<String>() {
			@Override
			public void onSuccess(String payUrl) {
				showCode(payUrl);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				Toast.makeText(PaymentQRPayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				// The screen closes, so the player returns to the screen that started it.
				finish();
			}
		}).execute("https://www.sdkhost.example/payment/qrpay", order.toString());
	}

	private void showCode(String payUrl) {
		// The label shows total_fee exactly as the intent carried it, 0 if it is absent.
		amountView.setText("扫码支付 " + getIntent().getIntExtra("total_fee", 0) + "元");
		try {
			// Requests a 400 by 400 matrix; a WriterException, such as for content too long to
			// encode, is caught below.
			BitMatrix matrix = new QRCodeWriter().encode(payUrl, BarcodeFormat.QR_CODE, 400, 400);
			// RGB_565 is enough because every pixel is either pure black or pure white.
			Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					// One setPixel call per point, 160,000 calls for a 400 by 400 matrix.
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			codeView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// On failure the label is already set, but the image stays empty and the screen stays
			// open.
			ErrorLogger.logException(e);
		}
	}
}
