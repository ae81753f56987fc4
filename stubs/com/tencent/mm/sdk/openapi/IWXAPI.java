/*
 * Stand-in for WeChat's API (a billing service, not rebuilt here).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean sendReq(PayReq request);
}
