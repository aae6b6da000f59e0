package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's C++ library behind ServiceUtils' native methods: counts the calls. */
@Implements(ServiceUtils.class)
public class ShadowServiceUtils {

	public static int loadedImages = 0;
	public static int rewards = 0;

	@Implementation
	protected static void didLoadImage() {
		loadedImages++;
	}

	@Implementation
	protected static void didMARSDKReward() {
		rewards++;
	}
}
