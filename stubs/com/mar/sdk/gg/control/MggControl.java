package com.mar.sdk.gg.control;

import com.mar.sdk.gg.MARGgPlatform;

/** Stand-in for the MAR SDK's ad control: no ad-free purchase here. */
public class MggControl {

	private static final MggControl _instance = new MggControl();

	public static MggControl getInstance() {
		return _instance;
	}

	public boolean getFreeFlag() {
		return false;
	}

	public void reqAdControlInfo() {
		MARGgPlatform.getInstance().intersReady = true;
		MARGgPlatform.getInstance().videoReady = true;
	}
}
