/*
 * Starts the QR payment screen. It copies the request fields from the inherited payInfo into
 * Intent extras, under the same keys the JSON body uses. It then starts PaymentQRPayActivity from
 * the inherited activity and closes that activity.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.Intent;

import com.veldezo.shoumeng.sdk.game.activity.PaymentQRPayActivity;

public class QrPayHandler extends BasePayment {

	@Override
	public void startPay() {
		Intent intent = new Intent(activity, PaymentQRPayActivity.class);

		intent.putExtra("device_id", payInfo.getDeviceId());
		intent.putExtra("packet_id", payInfo.getPacketId());
		intent.putExtra("payway", payInfo.getPayWay());
		intent.putExtra("game_id", payInfo.getGameId());
		intent.putExtra("game_server_id", payInfo.getGameServerId());
		intent.putExtra("cp_order_id", payInfo.getCpOrderId());
		intent.putExtra("user_id", payInfo.getUserId());
		intent.putExtra("total_fee", payInfo.getTotalFee());
		intent.putExtra("ratio", payInfo.getRatio());
		intent.putExtra("coin_name", payInfo.getCoinName());
		intent.putExtra("award_code", payInfo.getAwardCode());

		activity.startActivity(intent);
		// The launching activity is closed right after the QR screen starts. It was started with
		// startActivity, not startActivityForResult, so no result comes back through
		// onActivityResult.
		activity.finish();
	}

}
