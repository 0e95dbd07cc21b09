/*
 * Drives a whole session under Robolectric against a local CenterServer. It fills the role fields,
 * inits, logs in and allows the permission prompt. It then starts a purchase, waits for the SDK's
 * log or a toast, opens the exit prompt and confirms, printing what appeared.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import center.CenterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// The host's part: plays the game's Lua side under Robolectric, as the engine would.
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to the console, so the bridge and SDK logs appear in the
		// run output.
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		CenterServer centerServer = new CenterServer("ORDER_SECRET_KEY_PLACEHOLDER");
		// The server listens on a port chosen at start, so its URL is known only now.
		Configs.mCenterUrl = centerServer.url();
		UserInfos.mSeedName = "seed-1001";
		UserInfos.mRoleName = "勇者";
		UserInfos.mZoneId = "7";
		UserInfos.mZoneIndex = "1";
		UserInfos.mZoneName = "一区";
		UserInfos.mMoney = 300;
		UserInfos.mRoleLevel = 12;
		UserInfos.mRoleVipLevel = 2;

		PlatformSDK.init();
		PlatformSDK.loginSDK();
		// the user allows what the permission prompt asks for
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

		PlatformSDK.payForVcoin(activity, "60元宝", 6, 2, "uid-1001", "goods-60");
		// The purchase completes asynchronously, so the main looper is idled every 50 ms for at
		// most 200 rounds (about 10 s), until TYRSDK logs or a toast shows.
		for (int i = 0; i < 200 && ShadowLog.getLogsForTag("TYRSDK").isEmpty() && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		PlatformSDK.showExit(activity, true);
		centerServer.stop();

		System.out.println("== toast == " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== dialog == " + shadowOf(dialog).getTitle());
		// Idling after the tap lets the click handler run before isFinishing is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== 确定 tapped, activity finishing: " + activity.isFinishing());
	}
}
