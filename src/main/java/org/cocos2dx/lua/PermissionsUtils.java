/*
 * Runtime permission checks go through a lazily created singleton. chekPermissions requests only
 * the permissions not yet granted, or reports success at once when none are missing. The
 * activity's permission callback then brings the answer to onRequestPermissionsResult.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
	private static final int REQUEST_CODE = 100;
	private static PermissionsUtils _instance = null;

	public static PermissionsUtils getInstance() {
		if (_instance == null) {
			_instance = new PermissionsUtils();
		}
		return _instance;
	}

	public void chekPermissions(Activity activity, String[] permissions) {
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			PlatformSDK.passPermissons();
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode is not compared with REQUEST_CODE. An empty grantResults, which Android
		// delivers for a cancelled prompt, reaches passPermissons.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				PlatformSDK.forbitPermissons();
				return;
			}
		}
		PlatformSDK.passPermissons();
	}
}
