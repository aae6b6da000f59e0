package com.mar.sdk.platform;

import com.mar.sdk.verify.UToken;

/** Stand-in for the MAR SDK's callbacks. */
public interface MARInitListener {

	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken token);

	void onSwitchAccount(UToken token);

	void onPayResult(int code, String msg);

	void onRedeemResult(String msg);

	void onLogout();

	void onResult(int code, String msg);
}
