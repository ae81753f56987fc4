/*
 * Pays through the Ipaynow plugin. startPay posts the PayInfo JSON, extended with the chosen
 * pay_channel_type and a fixed pay_sdk_version, to fetch pay parameters. It then initialises the
 * plugin and passes those parameters to pay, with this object registered as the result receiver.
 * Results can arrive through onIpaynowTransResult or through onActivityResult. Both map respCode
 * 00 to success, 02 to cancellation, and 01 or 03 to failure with code -1 and a message of
 * errorCode, a colon, then respMsg.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.Intent;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.veldezo.shoumeng.sdk.base.widget.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.model.NowPayOrder;
import com.veldezo.shoumeng.sdk.game.model.parser.NowPayOrderParser;
import com.veldezo.shoumeng.sdk.net.ApiCallback;
import com.veldezo.shoumeng.sdk.net.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现在支付（Ipaynow）插件支付
 */
public class IpaynowPayment extends BasePayment implements ReceivePayResult{

	/**
	 * Overwritten by the only constructor, so the value given when the payment is created is the
	 * one sent.
	 */
	String payChannelType ="13";
	public IpaynowPayment(String payChannelType) {
		this.payChannelType = payChannelType;
	}
	@Override
	public void startPay() {
		String orderUrl = "https://www.sdkhost.example/payment/now/get_order_id";
		ApiRequest<NowPayOrder> orderRequest = new ApiRequest<NowPayOrder>(
				activity,
				new LoadingDialog(activity),
				new NowPayOrderParser(),
				new ApiCallback<NowPayOrder>() {

					//获取参数用于支付
					@Override
					public void onSuccess(NowPayOrder nowPayOrder) {
						if(nowPayOrder==null){
							onFailure(-1,"数据为空");
							return;
						}
						// init runs before setCallResultReceiver and pay on every successful order
						// response.
						IpaynowPlugin.getInstance().init(activity);
						IpaynowPlugin.getInstance().setCallResultReceiver(IpaynowPayment.this).pay(nowPayOrder.getPayParams());
						
					}
					
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						callback.onPayFailed(errorCode, errorMessage);
					}
				});
		// The body is the PayInfo JSON plus two fields; if a put fails, the request is still sent.
		JSONObject params = payInfo.toJsonObject();
		try {
			params.put("pay_channel_type", payChannelType);
			params.put("pay_sdk_version", "2.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		orderRequest.execute(orderUrl, params.toString());
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike onIpaynowTransResult, a null intent or a respCode outside 00, 01, 02 and 03
		// leaves the callback uncalled here.
		if (data != null) {
			String respCode = data.getExtras().getString("respCode");
			String errorCode = data.getExtras().getString("errorCode");
			String respMsg = data.getExtras().getString("respMsg");

			if( respCode.equals("00") ){ 
				callback.onPaySuccess();
			}
			if( respCode.equals("02") ){ 

				callback.onPayCancelled();
			}
			if( respCode.equals("01") ){

				callback.onPayFailed(-1, errorCode+":"+respMsg);
			}
			if( respCode.equals("03") ){ 
				callback.onPayFailed(-1, errorCode+":"+respMsg);
			}
		
		}
	}
	
	@Override
	public void onIpaynowTransResult(ResponseParams responseParams) {
		String respCode = responseParams.respCode;
		String errorCode = responseParams.errorCode;
		String respMsg = responseParams.respMsg;
		if( respCode.equals("00") ){ 
			callback.onPaySuccess();
		}else if( respCode.equals("02") ){ 
			callback.onPayCancelled();
		}else if( respCode.equals("01") ){
			callback.onPayFailed(-1, errorCode+":"+respMsg);
		}else if( respCode.equals("03") ){ 
			callback.onPayFailed(-1, errorCode+":"+respMsg);
		}else {
			callback.onPayFailed(-1, errorCode+":"+respMsg);
		}
	}
}
