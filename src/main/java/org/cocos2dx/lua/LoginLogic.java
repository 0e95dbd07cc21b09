/*
 * Records the player id, then forwards the login to Lua as JSON whose cmd is onLogined.
 */
package org.cocos2dx.lua;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic {

	public static void doLogin(String sid, String token, String extra) {
		// Set first, so the id is kept even if the JSON step fails.
		UserInfos.mDistPlayerId = sid;
		try {
			JSONObject loginInfo = new JSONObject();
			loginInfo.put("cmd", "onLogined");
			loginInfo.put("sid", sid);
			loginInfo.put("token", token);
			loginInfo.put("extra", extra);
			LuaJavaBridge.pushPlatformFunc(loginInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
