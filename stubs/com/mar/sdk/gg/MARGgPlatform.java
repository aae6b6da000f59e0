package com.mar.sdk.gg;

import com.mar.sdk.platform.MARPlatform;

/** Stand-in for the MAR SDK's ads: shows nothing, counts interstitials, ends videos at once. */
public class MARGgPlatform {

	private static final MARGgPlatform _instance = new MARGgPlatform();

	public boolean intersReady = false;
	public boolean videoReady = false;
	public int intersShown = 0;

	public static MARGgPlatform getInstance() {
		return _instance;
	}

	public boolean getIntersFlag() {
		return intersReady;
	}

	public boolean getVideoFlag() {
		return videoReady;
	}

	public void showInters() {
		intersShown++;
	}

	public void showVideo() {
		MARPlatform.getInstance().listener.onResult(100, "1");
	}
}
