/*
 * Stand-in for Paypalm's payment SDK (a billing service, not rebuilt here). It answers through the
 * merchant's receiver, as the real one does, that the user cancelled (-4).
 */
package cn.paypalm.pppayment;

import android.content.Context;

import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import java.util.HashMap;

public class PPInterface {

	public static void startPPPayment(Context context, String orderId, String phone, String merchantId,
			String userId, String orderAmount, String productId, String payMethod, String notifyUrl,
			String productName, HashMap<String, String> orderExpands, String reserved,
			ResponseDataToMerchant merchant) {
		merchant.responseData(-4, orderId);
	}
}
