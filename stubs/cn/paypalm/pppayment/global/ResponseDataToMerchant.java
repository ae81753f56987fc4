/*
 * Stand-in for Paypalm's result receiver (a billing service, not rebuilt here).
 */
package cn.paypalm.pppayment.global;

public interface ResponseDataToMerchant {
	void responseData(int returnCode, String txnSeq);
}
