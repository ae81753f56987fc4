/*
 * Pays through the Paypalm SDK. startPay posts the PayInfo in Paypalm form, with a fixed product
 * id, to get a server order id. PaypalmCallback then calls PPInterface.startPPPayment with that
 * id, the amount in fen, a notify URL and a product name built from the amount, ratio and coin
 * name. The SDK return code decides the outcome: 1 is success, -4 and -5 are cancellation, and any
 * other code is a failure carrying the code and txnSeq.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.util.Log;

import cn.paypalm.pppayment.PPInterface;
import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.model.PaypalmOrder;
import com.veldezo.shoumeng.sdk.game.model.parser.PaypalmOrderParser;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;

import java.util.HashMap;

public class PaypalmPayment extends BasePayment {

	private static final String MERCHANT_ID = "YOUR_PAYPALM_MERCHANT_ID";

	@Override
	public void startPay() {

		String ppProductId = "100001";

		String orderUrl = "https://www.sdkhost.example/payment/paypalm21";
		ApiRequest<PaypalmOrder> orderRequest = new ApiRequest<PaypalmOrder>(activity, new LoadingDialog(activity), new PaypalmOrderParser(),
				new PaypalmCallback(ppProductId, payInfo.getTotalFee()));
		orderRequest.execute(orderUrl, payInfo.toPpPayString(ppProductId));

	}

	private class PaypalmCallback implements ApiCallback<PaypalmOrder> {

		/**
		 * These defaults are replaced by the only constructor.
		 */
		private String productId = "100001";
		private int amount = 0;
		
		public PaypalmCallback(String productId,int amount){
			this.productId = productId;
			this.amount = amount;
		}
		
		@Override
		public void onSuccess(final PaypalmOrder object) {

		    Log.v("------------------", "order == " + object.getOrderId());
			String order = object.getOrderId();
			String phone = "";
			String merchantId = MERCHANT_ID;
			// 金额以分为单位
			String orderAmount = (amount * 100) + "";
			String payMethod = "";
			String notifyUrl = "http://www.sdkhost.example/payment/paypalm21/notify";
			// Coins granted followed by the coin name, e.g. amount 6 with ratio 10 gives 60 then
			// the coin name.
			String productName = amount*payInfo.getRatio()+payInfo.getCoinName();
			HashMap<String,String> orderExpands = new HashMap<String,String>();
			String reserved = "";
			PPInterface.startPPPayment(activity, order, phone, merchantId, payInfo.getUserId(), orderAmount, productId, payMethod, notifyUrl, productName, orderExpands, reserved, new ResponseDataToMerchant() {

				@Override
				public void responseData(int returnCode, String txnSeq) {

					switch (returnCode) {
					case 1:
						callback.onPaySuccess();
						break;
					case -4:
					case -5:
						callback.onPayCancelled();
						break;

					// txnSeq is passed as the failure message alongside the raw return code.
					default:
						callback.onPayFailed(returnCode, txnSeq);
						break;
					}
				}
			});
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			callback.onPayFailed(errorCode, errorMessage);
		}
	}

}
