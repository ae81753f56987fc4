package com.veldezo.shoumeng.sdk.net;

/**
 * The same callback as ApiCallback, under the name its callers use.
 */
public interface HttpCallback<T> extends ApiCallback<T> {
}
