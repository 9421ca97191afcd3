/*
 * Reads facts about the calling app from PackageManager. These are the MD5 fingerprint of its
 * signing certificate, its package name, and its version name and code. Each method returns ""
 * when the lookup throws.
 */
package com.bravitor.pay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;

public class PackageUtils {

	public static String getSign(Context context) {
		String resstr = "";
		try {
			String packNameString = context.getPackageName();
			PackageInfo packageInfoObject = context.getPackageManager()
					.getPackageInfo(packNameString, PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed.
			byte[] data = packageInfoObject.signatures[0].toByteArray();
			MessageDigest dist = MessageDigest.getInstance("MD5");
			dist.update(data);
			byte[] result = dist.digest();
			String hs = "";
			String stmp = "";
			for (int n = 0; n < result.length; n++) {
				// Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff" and not
				// "ffffffff".
				stmp = (Integer.toHexString(result[n] & 0xFF));
				// Single-digit values are zero-padded, e.g. 0x0a becomes "0a", so the result is
				// always 32 hex characters.
				if (stmp.length() == 1) {
					hs = hs + "0" + stmp;
				} else {
					hs = hs + stmp;
				}
			}
			resstr = hs.toLowerCase(new Locale("en"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The fingerprint, or "" on failure, is written to logcat at error level under "hz".
		Log.e("hz", "resstr = " + resstr);

		return resstr;
	}

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context) {
		return context != null ? context.getPackageName() : "";
	}

	/**
	 * 获取版本号
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取版本code
	 */
	public static String getVersionCode(Context context) {
		String versionCode = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			// The int versionCode is turned into text, e.g. 12 becomes "12".
			versionCode = info.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
