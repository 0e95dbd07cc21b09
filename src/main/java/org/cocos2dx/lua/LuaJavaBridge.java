/*
 * Sends a string to Lua by calling its global function onPlatformFunc with it.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaBridge {
	// Lua 端接收平台消息的全局函数
	private static final String LUA_PLATFORM_FUNC = "onPlatformFunc";

	public static void pushPlatformFunc(String value) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_PLATFORM_FUNC, value);
	}
}
