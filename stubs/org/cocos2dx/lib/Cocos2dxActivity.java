package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the cocos2d-x engine's activity: the engine draws its first frame once resumed. */
public class Cocos2dxActivity extends Activity {

	private boolean _rendering = false;

	@Override
	protected void onResume() {
		super.onResume();
		_rendering = true;
	}

	public boolean NativeRendering() {
		return _rendering;
	}
}
