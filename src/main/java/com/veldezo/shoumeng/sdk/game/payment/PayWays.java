/*
 * Defines the pay-way strings and maps a pay way to the BasePayment that handles it. createHandler
 * and isSupportedPayWay check separate lists. cardPay, wanyoubi, daijinquan, morePayFirst and
 * morePaySecond are reported as supported but have no createHandler branch, so createHandler
 * throws for them. wePay and the three carrier values have a createHandler branch but are not
 * reported as supported.
 */
package com.veldezo.shoumeng.sdk.game.payment;

public class PayWays {
	public static final String tenpay = "tenpay";
	public static final String alipay = "alipay";
	public static final String qrPay = "qrpay";
	public static final String ppMobile = "pp_mobile";
	public static final String upmp = "upmp";
	public static final String manualPay = "manualpay";
	public static final String chinaMobile = "china_mobile";
	public static final String chinaUnicom = "china_unicom";
	public static final String chinaTelecom = "china_telecom";
	public static final String cardPay = "card_pay";
	public static final String wanyoubi = "wanyoubi";
	public static final String daijinquan = "daijinquan";
	public static final String wePay = "wepay";
	public static final String wxPay = "wxpay";
	public static final String nowWxPay = "nowwxpay";
	public static final String nowQqPay = "nowqqpay";
	public static final String morePayFirst = "more_pay_first";
	public static final String morePaySecond = "more_pay_second";

	/**
	 * Matching uses payway.equals, so a null payway throws NullPointerException, and an unknown
	 * string throws IllegalStateException. For wePay the result is null rather than a handler.
	 */
	public static BasePayment createHandler(String payway) {
		BasePayment handler;
		if (payway.equals(tenpay)) {
			handler = new TenpayHandler();
		} else if (payway.equals(alipay)) {
			handler = new AlipayPayment();
		} else if (payway.equals(qrPay)) {
			handler = new QrPayHandler();
		} else if (payway.equals(ppMobile)) {
			handler = new PaypalmPayment();
		} else if (payway.equals(upmp)) {
			handler = new UpmpHandler();
		} else if (payway.equals(manualPay)) {
			handler = new BankPayment();
		}else if (payway.equals(wePay)) {
			// wepay 没有对应的处理类
			handler = null;	
		}else if (payway.equals(wxPay)) {
			handler = new WechatPayHandler();
		}else if (payway.equals(nowWxPay)) {
			handler = new NowWxPayment();
		}else if (payway.equals(nowQqPay)) {
			handler = new NowQqPayment();
		} else if (payway.equals(chinaMobile) || payway.equals(chinaUnicom) || payway.equals(chinaTelecom)) {
			// All three carrier values share one handler; for example, "china_unicom" and
			// "china_mobile" both yield a YeepayCardPayment.
			handler = new YeepayCardPayment();
		} else {
			throw new IllegalStateException("没有该支付方法");
		}
		return handler;
	}
	
	/**
	 * The match is exact and case-sensitive, so "alipay" returns true and "Alipay" returns false.
	 * A null payway throws NullPointerException.
	 */
	public static boolean isSupportedPayWay(String payway) {
		return payway.equals(tenpay) ||
				payway.equals(alipay) ||
				payway.equals(qrPay) ||
				payway.equals(ppMobile) ||
				payway.equals(upmp) ||
				payway.equals(manualPay) ||
				payway.equals(wxPay) ||
				payway.equals(nowWxPay)||
				payway.equals(nowQqPay)||
				payway.equals(cardPay)||
				payway.equals(wanyoubi) ||
				payway.equals(daijinquan) ||
				payway.equals(morePayFirst) ||
				payway.equals(morePaySecond);
	}

}
