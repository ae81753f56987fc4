package com.veldezo.shoumeng.sdk.net;

/**
 * Result of an ApiRequest, delivered on the main thread.
 */
public interface ApiCallback<T> {
	void onSuccess(T object);

	void onFailure(int errorCode, String errorMessage);
}
