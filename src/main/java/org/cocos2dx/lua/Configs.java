/*
 * Process-wide settings kept as mutable statics; tests assign mCenterUrl directly.
 */
package org.cocos2dx.lua;

public class Configs {
	// 中心服地址，由游戏启动时设置
	public static String mCenterUrl = "";
	// 每元人民币兑换的游戏币
	public static int mMoneyRate = 10;
	public static boolean mNeedPermissions = true;
}
