/*
 * Declares the calls that NativeBridge forwards, which ServiceUtils implements with ad, gallery
 * and store actions.
 */
package org.cocos2dx.cpp;

public interface NativeListener {
	
	public boolean isInterstitialAvailable();
	
	public boolean isRewardedVideoAvailable();

	public void loadImage();
	
	public void rate();

	public void showInterstitial();
	
	public void showRewardedVideo();
	
}
