/*
 * Detects a display cutout by asking the window manager's default display whether it reports one.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class APNUtil {

	// 刘海屏：屏幕报告了挖孔区域
	public static boolean hasNotchScreen(Context context) {
		// Display.getCutout exists only from Android 10, so older devices always report no cutout.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return false;
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getCutout() != null;
	}
}
