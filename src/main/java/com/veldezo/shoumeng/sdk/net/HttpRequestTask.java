package com.veldezo.shoumeng.sdk.net;

import android.app.Dialog;
import android.content.Context;

/**
 * The same request as ApiRequest, under the name its callers use.
 */
public class HttpRequestTask<T> extends ApiRequest<T> {
	public HttpRequestTask(Context context, Dialog loadingDialog, ResponseParser<T> parser, RequestCallback<T> callback) {
		super(context, loadingDialog, parser, callback);
	}
}
