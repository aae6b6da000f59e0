package com.mar.sdk.platform;

import android.app.Activity;

import com.mar.sdk.verify.UToken;

/** Stand-in for the MAR SDK's sign-in: there is no account server here, so only visitors log in. */
public class MARPlatform {

	private static final MARPlatform _instance = new MARPlatform();

	/** The listener given to init, called as the SDK would call it. */
	public MARInitListener listener = null;

	public static MARPlatform getInstance() {
		return _instance;
	}

	public void init(Activity activity, MARInitListener listener) {
		this.listener = listener;
		listener.onInitResult(1, "init success");
	}

	public void login(Activity activity) {
		listener.onLoginResult(5, null);
	}

	public void visitorLogin() {
		listener.onLoginResult(4, new UToken());
	}
}
