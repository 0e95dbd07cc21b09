// Stand-in for the channel SDK's callbacks (sign-in and billing service, not rebuilt here).
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

public interface TYRSDKListener {
	void onInitChange(int code, String msg);

	void onLoginChange(int code, TYRLoginBean tyrLoginBean);

	void onLogout();

	void onPayResult(int code, TYRPayBean tyrPayBean);

	void onSwitchAccount(TYRLoginBean tyrLoginBean);
}
