package com.mar.sdk;

/** Stand-in for the MAR SDK's configuration. */
public class MARSDK {

	private static final MARSDK _instance = new MARSDK();

	public int gameType = 1;

	public static MARSDK getInstance() {
		return _instance;
	}

	public int getGameType() {
		return gameType;
	}
}
