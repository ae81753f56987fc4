package com.veldezo.shoumeng.sdk.http;

import android.app.Dialog;
import android.content.Context;

import com.veldezo.shoumeng.sdk.net.ApiRequest;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

/**
 * The same request as ApiRequest, under the name its callers use.
 */
public class HttpTask<T> extends ApiRequest<T> {
	public HttpTask(Context context, Dialog loadingDialog, ResponseParser<T> parser, HttpCallback<T> callback) {
		super(context, loadingDialog, parser, callback);
	}
}
