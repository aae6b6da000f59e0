/*
 * Engine activity that builds one ServiceUtils for itself in onCreate and passes every activity
 * result, such as a picked image, on to it.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	private ServiceUtils _serviceUtils = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_serviceUtils = new ServiceUtils(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on onCreate having built _serviceUtils.
		_serviceUtils.onActivityResult(requestCode, resultCode, data);
	}
}
