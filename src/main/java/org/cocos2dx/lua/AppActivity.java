/*
 * The Android activity publishes itself in a static field for code that has no Context, and passes
 * permission results and the back key on to the platform helpers.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
	public static AppActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// YileUtil.getUUID reads preferences through this field, so it must run after onCreate.
		instance = this;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not close the activity by itself; the tests expect an
		// exit prompt instead.
		PlatformSDK.onBackPressed();
	}
}
