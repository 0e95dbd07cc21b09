// Stand-in for the channel SDK (sign-in and billing service, not rebuilt here): it inits at once, signs in
// guest accounts, answers every payment unpaid and hands the back key to the game's own exit prompt.
package com.tygrm.sdk.core;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;

import java.util.UUID;

public class TYRSDK {
	public static final int INIT_SUCCESS = 1;
	public static final int LOGIN_SUCCESS = 2;
	public static final int PAY_FAILED = 5;
	private static final String TAG = "TYRSDK";
	private static TYRSDK instance;
	private TYRSDKListener listener;

	public static TYRSDK getInstance() {
		if (instance == null) {
			instance = new TYRSDK();
		}
		return instance;
	}

	public void TYRInit(Activity activity, TYRSDKListener listener) {
		this.listener = listener;
		listener.onInitChange(INIT_SUCCESS, "init success");
	}

	public void login() {
		listener.onLoginChange(LOGIN_SUCCESS, guest());
	}

	public void pay(TYRPayGameParams params) {
		Log.i(TAG, "pay " + params);
		listener.onPayResult(PAY_FAILED, new TYRPayBean(params.getCporder_sn(), params.getAmount(), "unpaid: no billing here"));
	}

	public void onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack callBack) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callBack.onGameExcit();
		}
	}

	// The user's taps in the channel's own account UI.
	public void logout() {
		listener.onLogout();
	}

	public void switchAccount() {
		listener.onSwitchAccount(guest());
	}

	private static TYRLoginBean guest() {
		return new TYRLoginBean("guest-" + UUID.randomUUID(), UUID.randomUUID().toString());
	}
}
