package com.veldezo.shoumeng.sdk.game.payment;

/**
 * 支付API回调。
 */
public interface PayCallback {

  /** 支付成功回调 */
  void onPaySuccess();

  /** 取消支付的回调 */
  void onPayCancelled();

  /** 支付失败回调 */
  void onPayFailed(int code, String message);

}
