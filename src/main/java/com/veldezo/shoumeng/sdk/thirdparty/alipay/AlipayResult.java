package com.veldezo.shoumeng.sdk.thirdparty.alipay;

/**
 * Alipay's result string: resultStatus={..};memo={..};result={..}. resultStatus stays null when
 * the string has none.
 */
public class AlipayResult {
	private static final String STATUS = "resultStatus={";

	public String resultStatus;

	public AlipayResult(String rawResult) {
		int start = rawResult == null ? -1 : rawResult.indexOf(STATUS);
		int end = start < 0 ? -1 : rawResult.indexOf('}', start);
		if (end > start) {
			resultStatus = rawResult.substring(start + STATUS.length(), end);
		}
	}
}
