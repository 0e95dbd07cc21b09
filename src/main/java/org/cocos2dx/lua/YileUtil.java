/*
 * Two helpers: a per-install device id kept in the private preferences file "yile", and an MD5 hex
 * digest of UTF-8 text.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class YileUtil {

	// 本次安装的设备号，首次生成后保存
	public static String getUUID() {
		// Reads AppActivity.instance, so this throws NullPointerException if called before the
		// activity's onCreate.
		SharedPreferences prefs = AppActivity.instance.getSharedPreferences("yile", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// A BigInteger with signum 1 reads the digest as unsigned, and %032x restores the
			// leading zeros, so the result is always 32 lowercase hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
