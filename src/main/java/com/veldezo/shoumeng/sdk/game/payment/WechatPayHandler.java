/*
 * Pays through WeChat. startPay posts the base JSON from payInfo to the order URL. On success it
 * copies the server's prepared fields into a PayReq and sends it through the WeChat API. This
 * class makes no success or cancel callback; only a failed order request reaches
 * callback.onPayFailed.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.game.model.WxPayResult;
import com.veldezo.shoumeng.sdk.game.model.parser.WxPayResultParser;
import com.veldezo.shoumeng.sdk.http.HttpCallback;
import com.veldezo.shoumeng.sdk.http.HttpTask;
import com.veldezo.shoumeng.sdk.ui.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 * 
 */
public class WechatPayHandler extends BasePayment {
	/**
	 * Created on the first successful order, using the app id from that reply. Later payments by
	 * the same handler reuse it, so it keeps that first app id.
	 */
	private IWXAPI wxApi;

	@Override
	public void startPay() {
		String url = "https://www.gamesdk.example/payment/wechat/wechat_orderid";

		HttpTask<WxPayResult> request = new HttpTask<WxPayResult>(
				activity, new LoadingDialog(activity),
				new WxPayResultParser(), new HttpCallback<WxPayResult>() {
					@Override
					public void onSuccess(WxPayResult wxPayResult) {
						if (wxApi == null) {
							wxApi = WXAPIFactory.createWXAPI(activity,
									wxPayResult.getAppId());
						}
						// Each PayReq field is copied as-is from the server reply, including the
						// sign, so the request is not built or signed on the device.
						PayReq request = new PayReq();
						request.appId = wxPayResult.getAppId();
						request.partnerId = wxPayResult.getPartnerId();
						request.prepayId = wxPayResult.getPrepayId();
						request.packageValue = wxPayResult.getPackageValue();
						request.nonceStr = wxPayResult.getNonceStr();
						request.timeStamp = wxPayResult.getTimestamp();
						request.sign = wxPayResult.getSign();
						wxApi.sendReq(request);
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// Network or parse failures of the order request pass their code and
						// message straight through.
						callback.onPayFailed(errorCode, errorMessage);
					}
				});
		request.execute(url, payInfo.toJsonString());
	}

}
