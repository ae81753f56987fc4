package com.veldezo.shoumeng.sdk.http;

import com.veldezo.shoumeng.sdk.net.ApiCallback;

/**
 * The same callback as ApiCallback, under the name its callers use.
 */
public interface HttpCallback<T> extends ApiCallback<T> {
}
