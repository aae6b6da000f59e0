/*
 * Static entry points that forward each call to the listener set by configure. configure must run
 * first, or the calls throw NullPointerException. sharedInstance lazily creates one NativeBridge,
 * which holds no state that the static calls use.
 */
package org.cocos2dx.cpp;

public class NativeBridge {

	private static NativeListener _listener = null;
	private static NativeBridge _instance = null;
	
	public static void configure(NativeListener listener) {
		_listener = listener;
	}
	
	public static boolean isInterstitialAvailable() {
		return _listener.isInterstitialAvailable();
	}

	public static boolean isRewardedVideoAvailable() {
		return _listener.isRewardedVideoAvailable();
	}

	public static void loadImage() {
		_listener.loadImage();
	}
	
	public static void rate() {
		_listener.rate();
	}

	
	public static NativeBridge sharedInstance() {
		
		if(_instance == null) {
			_instance = new NativeBridge();
		}
		
		return _instance;
		
	}
	
	public static void showInterstitial() {
		_listener.showInterstitial();
	}

	public static void showRewardedVideo() {
		_listener.showRewardedVideo();		
	}
	
}
