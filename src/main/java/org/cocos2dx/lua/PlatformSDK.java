/*
 * Connects the Lua game layer with TYRSDK for startup, permissions, login, logout and the back
 * key. init pushes device and channel configuration to Lua through LuaJavaBridge, then an onInited
 * message carrying the permission result. checkPermissions either requests permissions or calls
 * initSdk, which starts TYRInit. The SDK's success callback runs onSdkInited, which marks the SDK
 * ready and calls loginSDK to open the SDK login; login results go to LoginLogic.doLogin. Logout,
 * or a switch with no account, clears both flags and starts initialisation again, and payment is
 * forwarded to PayLogic.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.core.TYRSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {
	private static String TAG = "TAG_PLATFORMSDK";
	/**
	 * _sdkInited is set only in onSdkInited, and _sdkInitCalled only when the SDK reports init
	 * code 1. Both are cleared on logout or a null account switch.
	 */
	public static boolean _sdkInited = false;
	public static boolean _sdkInitCalled = false;	
	public static PlatformSDK _instance = null;
	public static String _extraParam = "";
	private static boolean _realNameOpened = false;
	
	public static PlatformSDK getInstance() {
        if (_instance == null) {
			_instance = new PlatformSDK();
        }
        return _instance;
    }
	
	public static void enterWaitingScene(){
		// A pipe-separated command string, unlike the JSON messages that init sends.
		LuaJavaBridge.pushPlatformFunc("onEnterWaiting|true");
	}
	
	public static void init(){
		// 通知lua初始化
		Log.d(TAG, "通知客户端初始化");

		Log.d(TAG, "设置电池、网络状态成功");
		// 设置初始化信息
		String mDeviceOs = Build.VERSION.RELEASE;
		String mDeviceVender = Build.MANUFACTURER; // 手机厂商
		String mDeviceType = Build.MODEL; // 手机型号
		String mDeviceId = YileUtil.getUUID();
		try {
			JSONObject initInfo = new JSONObject();
			initInfo.put("cmd", "configs");
			initInfo.put("mDeviceOs", mDeviceOs);
			initInfo.put("mDeviceVender", mDeviceVender);
			initInfo.put("mDeviceType", mDeviceType);
			initInfo.put("mDeviceId", mDeviceId);

			initInfo.put("mVersionCode", "1");
			initInfo.put("mVersionName", "1.0.0");
			initInfo.put("mSku", "QIYOU");
			initInfo.put("mPlatformName", "Quick");
			initInfo.put("mDebug", "0");
			initInfo.put("mPlatformID", "1324");
			initInfo.put("mPlatformFlag", "wclctqlhxmb01");
			initInfo.put("mFenBao", "1");
			// "1" when APNUtil reports a notched screen; this needs AppActivity.instance to be set
			// already.
			String liuhai = APNUtil.hasNotchScreen(AppActivity.instance.getApplicationContext()) ? "1" : "0";
			initInfo.put("mLiuHai", liuhai);
			initInfo.put("mBaiBao", "0");
			initInfo.put("mLianXiKeFu", "0");
			LuaJavaBridge.pushPlatformFunc(initInfo.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 设置SDK初始化的回调信息
		try {
			JSONObject onInitedInfo = new JSONObject();
			onInitedInfo.put("cmd", "onInited");
			// "1" only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted.
			onInitedInfo.put("hasPermissions", hasPermissions()?"1":"0");
			LuaJavaBridge.pushPlatformFunc(onInitedInfo.toString());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Returns 1 when granted and 0 when denied but a rationale would still be shown. It returns -1
	 * when denied with no rationale, which also covers a permission never requested.
	 */
	public static int getReadPhonePermissionState() {
		int permissionState = -1;

		int position = ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.READ_PHONE_STATE);
		if (position == PackageManager.PERMISSION_DENIED) {
			boolean isRequested = ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.instance, Manifest.permission.READ_PHONE_STATE);
			if (isRequested) {
				permissionState = 0;
			} else { // 用户已经拒绝或点击过且不再询问
				permissionState = -1;
			}
		} else { // 用户已允许
			permissionState = 1;
		}

		return permissionState;

	}

	/**
	 * Same three-way result as getReadPhonePermissionState, here for WRITE_EXTERNAL_STORAGE.
	 */
	public static int getWriteExternalStoragePermissionState() {
		int permissionState = -1;

		int position = ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (position == PackageManager.PERMISSION_DENIED) {
			boolean isRequested = ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (isRequested) {
				permissionState = 0;
			} else { // 用户已经拒绝或点击过且不再询问
				permissionState = -1;
			}
		} else {
			permissionState = 1;
		}

		return permissionState;
	}

	public static boolean hasPermissions(){
		int phoneState = getReadPhonePermissionState();
		int storageState = getWriteExternalStoragePermissionState();
		// READ_EXTERNAL_STORAGE is requested in requestPermission but is not checked here.
		return phoneState == 1 &&storageState==1;
	}
	
	public static void forbitPermissons(){
		Log.d(TAG, "——————forbitPermissons——————>");
		// initSdk only logs the type, so 7 and 6 follow the same initialisation path.
		initSdk(7);		
	}
	
	
	public static void passPermissons(){
		Log.d(TAG, "——————passPermissons——————>");
		initSdk(6);		
	}
	
	public static Boolean isNeedPermissions(){
		return Configs.mNeedPermissions;
	}
	
	public static void checkPermissions(int initType){
		Log.d(TAG, "——————checkPermissions——————>"+isNeedPermissions());
		// When permissions are needed, initType is dropped and initSdk is not called from this
		// path.
		if(isNeedPermissions()){
			requestPermission();
		}else{
			initSdk(initType);
		}
	}
	
	public static void requestPermission(){
		Log.d(TAG, "——————requestPermission——————>");
		String [] mRequestList ={
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
              
		// Asks for all three permissions through PermissionsUtils, with AppActivity.instance as
		// host.
		PermissionsUtils.getInstance().chekPermissions(AppActivity.instance,mRequestList);
	}

	public static void initSdk(int initType) {
		Log.d(TAG, "——————intSdk——————>1" + initType  +"," + _sdkInited);									
		// When already initialised, onSdkInited returns without acting because _sdkInited is true,
		// so this branch starts no new login.
		if(_sdkInited){
			onSdkInited();
		}else{
			// _sdkInitCalled turns true only inside the code 1 callback, so it blocks re-init
			// after success, not while TYRInit is still pending.
			if(!_sdkInitCalled) {
				TYRSDK.getInstance().TYRInit(AppActivity.instance, new TYRSDKListener() {

					@Override
					public void onInitChange(int code, String msg) {
						Log.e("TYYSDK", "code : " + code + "            msg : " + msg);
						switch (code) {
							case 1://初始化成功
								// Setting this flag comes first. onSdkInited then sets _sdkInited
								// and calls loginSDK, which, with _sdkInited true, goes straight
								// to the TYRSDK login.
								_sdkInitCalled=true;
								onSdkInited();
								break;
							case 2:
								break;
							case 3:
								break;
							default:
								break;
						}
					}

					@Override
					public void onLoginChange(int code, TYRLoginBean tyrLoginBean) {
						switch (code) {
							// Only code 2 is acted on: the SDK session id and token go to
							// LoginLogic.doLogin with an empty third argument.
							case 2://登录成功
								String token = tyrLoginBean.getToken();
								LoginLogic.doLogin(tyrLoginBean.getsID(), token, "");
								break;
							case 3://登录失败
								break;
							default:
								break;
						}
					}

					@Override
					public void onLogout() {
						enterWaitingScene();
						// Both flags are cleared before initSdk(0), so that call reaches TYRInit
						// again instead of the already-initialised branch.
						_sdkInitCalled = false;
						_sdkInited = false;
						PlatformSDK.initSdk(0);
					}

					@Override
					public void onPayResult(int code, TYRPayBean tyrPayBean) {
						Log.w("TYYSDK", "TYRCode : " + code + "     tyrPayBean :   " + (tyrPayBean == null ? null : tyrPayBean.getMsg()));
						String payInfo = "";
						if (tyrPayBean != null)
							payInfo = tyrPayBean.getPayID() + "          " + tyrPayBean.getMoney();
						switch (code) {
							case 5:
								String msg = tyrPayBean == null ? null : tyrPayBean.getMsg();

								break;
							default:
								break;
						}
					}


					@Override
					public void onSwitchAccount(TYRLoginBean tyrLoginBean) {
						// A non-null bean is the new account and is logged straight in; null is
						// handled exactly like onLogout.
						if (tyrLoginBean != null) {//切换账号返回TYRLoginBean
							String token = tyrLoginBean.getToken();
							LoginLogic.doLogin(tyrLoginBean.getsID(), token, "");
						} else {//注销账号处理
							enterWaitingScene();
							_sdkInitCalled = false;
							_sdkInited = false;
							PlatformSDK.initSdk(0);
						}
					}
				});
			}
		}

		
	}
	
	public static void onSdkInited() {
		if(!_sdkInited) {
			_sdkInited = true;
			loginSDK();
		}
	}
	
	public static void reloginSDK(Activity activity) {
	
	}

	public static void logoutSDK(Activity activity) {
		enterWaitingScene();
	}

	public static void loginSDK() {
		Log.d(TAG, "——————loginSDK——————>" + hasPermissions() + " " + _sdkInited);
		// Before init, this runs the permission check with type 5, which leads either to initSdk
		// or to the permission request.
		if(!_sdkInited) {
			checkPermissions(5);
		}else{
			TYRSDK.getInstance().login();
		}
	}
	
	public static void payForVcoin(final Activity activity,final String goodsName, final int rmb, final int count, String appuid, String shopped) {
		// Argument order is kept, so appuid becomes the order's uniqueKey and shopped the SDK
		// product id.
		PayLogic.createOrder(activity, goodsName, rmb, count, appuid, shopped);
	   }

	public static void onBackPressed() {
		// A synthetic back-key up event; TYRSDK's callback chooses between the game's exit dialog
		// and a direct finish.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
		TYRSDK.getInstance().onKeyDown(AppActivity.instance, KeyEvent.KEYCODE_BACK, event, new ITYRBackCallBack() {
			@Override
			public void onGameExcit() {
				// Game-side exit: AppActivity finishes only after the user confirms, and cancel
				// just dismisses the dialog.
				new AlertDialog.Builder(AppActivity.instance).setTitle("确定要退出吗")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								AppActivity.instance.finish();
							}
						}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
					}
				}).show();
			}

			@Override
			public void onChannelExcit() {
				// Finishes at once, with no dialog from this code.
				AppActivity.instance.finish();
			}

		});
	}

	public static void showExit(final Activity activity,final boolean confirm) {
		// activity and confirm are ignored; the back-key flow decides whether a confirmation
		// dialog appears.
		onBackPressed();
	}
	
	public static void switchToolBar(Activity activity, boolean on) {
	
	}
	
	public static void lianXiKeFu() {
		Log.d(TAG, "——————lianXiKeFu——————");
	}

}
