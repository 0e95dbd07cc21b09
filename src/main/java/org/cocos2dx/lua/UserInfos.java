/*
 * Static holders for the current role: LoginLogic writes mDistPlayerId on each login, and the
 * tests set the other fields directly.
 */
package org.cocos2dx.lua;

// 游戏选择角色后填写的角色信息
public class UserInfos {
	public static String mSeedName;
	public static String mRoleName;
	public static String mZoneId;
	public static String mZoneIndex;
	public static String mZoneName;
	public static int mMoney;
	public static int mRoleLevel;
	public static int mRoleVipLevel;
	public static String mDistPlayerId;
}
