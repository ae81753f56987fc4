package com.veldezo.listener;

import com.veldezo.entity.CallbackInfo;

/**
 * The game's listener for the SDK's answers.
 */
public interface OnSDKListener {
	/** 0 signed in, 203 failed. */
	void onLogin(CallbackInfo info, int stateCode);

	void onLogout(int stateCode);

	/** 0 ready. */
	void onInit(int stateCode);

	/** 0 paid, 402 nothing to report, any other code cancelled. */
	void onPay(int stateCode);

	/** 0 the player leaves the game. */
	void onExit(int stateCode);
}
