package com.veldezo.shoumeng.sdk.net;

/**
 * The same callback as ApiCallback, under the name its callers use.
 */
public interface RequestCallback<T> extends ApiCallback<T> {
}
