/*
 * Robolectric tests of the platform glue, judged from the outside. Each test starts a fresh
 * AppActivity with PlatformSDK's init flags cleared, then calls PlatformSDK. It checks what the
 * logging stubs recorded (Lua calls under tag LuaBridge, channel SDK calls under TYRSDK) along
 * with toasts, dialogs and activity state. Helpers parse the last login Lua heard and answer the
 * permission prompt either way.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import center.CenterServer;

import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.core.TYRSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
	private AppActivity activity;

	@Before
	public void launch() {
		// Both flags are static, so they are cleared here; otherwise one test's init would carry
		// into the next.
		PlatformSDK._sdkInited = false;
		PlatformSDK._sdkInitCalled = false;
		// setup runs onCreate, which sets AppActivity.instance.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private static List<ShadowLog.LogItem> luaHeard() {
		return ShadowLog.getLogsForTag("LuaBridge");
	}

	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	// the sid of the login that Lua heard last, which is the player id too
	private static String lastLogin() throws Exception {
		// A bridge log reads onPlatformFunc({...}), so the JSON runs from the first brace up to,
		// but not including, the closing parenthesis.
		String msg = luaHeard().get(luaHeard().size() - 1).msg;
		JSONObject login = new JSONObject(msg.substring(msg.indexOf('{'), msg.length() - 1));
		assertEquals("onLogined", login.getString("cmd"));
		// Also checks that the sid Lua received equals the player id LoginLogic stored.
		assertEquals(UserInfos.mDistPlayerId, login.getString("sid"));
		return login.getString("sid");
	}

	private void grant() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void answerPrompt(boolean allow) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		// Every requested permission gets the same answer; when allowing, the permissions are also
		// granted, so later checks match the reported result.
		Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (allow) {
			grant();
		}
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
	}

	@Test
	public void startAndInitTellLuaTheConfigs() {
		assertEquals(activity, AppActivity.instance);
		PlatformSDK.init();
		assertTrue(logged("LuaBridge", "{\"cmd\":\"configs\",\"mDeviceOs\""));
		assertTrue(logged("LuaBridge", "\"mDeviceId\":\"" + YileUtil.getUUID() + "\""));
		assertTrue(logged("LuaBridge", "\"mLiuHai\":\"0\""));
		assertTrue(logged("LuaBridge", "{\"cmd\":\"onInited\",\"hasPermissions\":\"0\"}"));
		// Without grants, init must tell Lua hasPermissions "0"; after grant, a second init call
		// must report "1".
		grant();
		PlatformSDK.init();
		assertTrue(logged("LuaBridge", "{\"cmd\":\"onInited\",\"hasPermissions\":\"1\"}"));
	}

	@Test
	public void loginAsksForPermissionsAndLogsInEitherWay() throws Exception {
		// Expected states: -1 when not granted and no rationale is due, 0 when a rationale should
		// be shown, 1 once granted.
		assertEquals(-1, PlatformSDK.getReadPhonePermissionState());
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
		assertEquals(0, PlatformSDK.getReadPhonePermissionState());

		PlatformSDK.loginSDK();
		// Nothing may reach Lua until the prompt is answered; even after a denial, a login must
		// follow.
		assertTrue(luaHeard().isEmpty());
		answerPrompt(false);
		assertTrue(logged("TAG_PLATFORMSDK", "forbitPermissons"));
		lastLogin();

		// Cleared again so the second loginSDK starts from an uninitialised state.
		PlatformSDK._sdkInited = false;
		PlatformSDK._sdkInitCalled = false;
		PlatformSDK.loginSDK();
		answerPrompt(true);
		assertTrue(logged("TAG_PLATFORMSDK", "passPermissons"));
		assertEquals(1, PlatformSDK.getReadPhonePermissionState());
		lastLogin();
		assertEquals(2, luaHeard().size());
	}

	@Test
	public void logoutAndSwitchAccountReachLua() throws Exception {
		grant();
		PlatformSDK.loginSDK();
		String first = lastLogin();
		PlatformSDK.logoutSDK(activity);
		TYRSDK.getInstance().logout();
		// Index 0 is the first login. logoutSDK and the SDK's own logout each send
		// onEnterWaiting|true, then a new guest login follows at index 3, and switchAccount adds
		// the fifth message.
		assertEquals("onPlatformFunc(onEnterWaiting|true)", luaHeard().get(1).msg);
		assertEquals("onPlatformFunc(onEnterWaiting|true)", luaHeard().get(2).msg);
		String second = lastLogin();
		assertNotEquals(first, second);
		TYRSDK.getInstance().switchAccount();
		assertNotEquals(second, lastLogin());
		assertEquals(5, luaHeard().size());
	}

	private void pay(String roleName) throws InterruptedException {
		UserInfos.mSeedName = "seed-1001";
		UserInfos.mRoleName = roleName;
		UserInfos.mZoneId = "7";
		UserInfos.mZoneIndex = "1";
		UserInfos.mZoneName = "一区";
		// Cleared so getTextOfLatestToast reflects only this payment.
		ShadowToast.reset();
		PlatformSDK.initSdk(0);
		PlatformSDK.payForVcoin(activity, "60元宝", 6, 2, "uid-1001", "goods-60");
		// Waits at most 400 rounds of 50 ms (about 20 s) for the SDK's pay log or a toast.
		for (int i = 0; i < 400 && !logged("TYRSDK", "pay") && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void payCreatesSignedOrderAndSdkAnswersUnpaid() throws Exception {
		CenterServer server = new CenterServer("ORDER_SECRET_KEY_PLACEHOLDER");
		Configs.mCenterUrl = server.url();
		pay("勇者");
		server.stop();
		// For the call with 6 and 2, the server must log money 1200 and the SDK params must show
		// amount 12.
		assertTrue(logged("CenterServer", "\"money\":\"1200\""));
		// The order id is taken from the second TAG_PAYLOGIC log, after 订单号:, and the SDK params
		// must carry that same id.
		String orderId = ShadowLog.getLogsForTag("TAG_PAYLOGIC").get(1).msg.replaceAll(".*订单号:(\\w+).*", "$1");
		assertTrue(logged("TYRSDK", "cporder_sn=" + orderId + ", amount=12, product_name=60元宝"));
		assertTrue(logged("TYRSDK", "rolename=勇者, serverId=1, serverName=一区"));
		assertTrue(logged("TYYSDK", "TYRCode : 5"));
		assertNull(ShadowToast.getTextOfLatestToast());
		// The stub's listener is private, so reflection calls onPayResult directly with a null
		// bean, which must be logged.
		Field listener = TYRSDK.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((TYRSDKListener) listener.get(TYRSDK.getInstance())).onPayResult(5, null);
		assertTrue(logged("TYYSDK", "tyrPayBean :   null"));
	}

	@Test
	public void payErrorsShowToasts() throws Exception {
		// A server with a different key rejects the ticket with code 403, and the toast must show
		// that message.
		CenterServer server = new CenterServer("another key");
		Configs.mCenterUrl = server.url();
		pay("勇者");
		assertEquals("创建订单失败:ticket check failed", ShadowToast.getTextOfLatestToast());
		pay(null);
		assertEquals("创建订单异常,请联系管理员  .", ShadowToast.getTextOfLatestToast());
		server.stop();
		// With the server stopped the request cannot connect, and the retry toast is expected;
		// none of the three cases may reach the SDK's pay.
		pay("勇者");
		assertEquals("创建订单失败，请尝试重新发起充值。多次未成功 请联系管理员。", ShadowToast.getTextOfLatestToast());
		assertFalse(logged("TYRSDK", "pay"));
	}

	private AlertDialog tapOnExitPrompt(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void exitPromptFinishesOnConfirmAndStaysOnCancel() {
		PlatformSDK.showExit(activity, true);
		// Cancel dismisses the dialog and keeps the activity; Back then reopens the prompt, and
		// confirming finishes the activity.
		assertFalse(tapOnExitPrompt(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		tapOnExitPrompt(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lianXiKeFuLogs() {
		PlatformSDK.lianXiKeFu();
		assertTrue(logged("TAG_PLATFORMSDK", "lianXiKeFu"));
	}
}
