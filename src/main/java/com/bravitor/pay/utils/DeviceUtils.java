/*
 * Reads OS and device fields from Build and, given a Context, the Android ID and Wi-Fi MAC
 * address, and every getter maps null to an empty string through nonNull.
 */
package com.bravitor.pay.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息，写入 ext。任何失败都返回 ""，不抛异常（buildExt 只捕获 JSONException）。
 */
public class DeviceUtils {

	public static String getOSVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public static String getManufacturer() {
		return nonNull(Build.MANUFACTURER);
	}

	public static String getBrand() {
		return nonNull(Build.BRAND);
	}

	public static String getModel() {
		return nonNull(Build.MODEL);
	}

	public static String getAndroidId(Context ctx) {
		try {
			return nonNull(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	/** 需要 ACCESS_WIFI_STATE 权限。 */
	public static String getMacAddress(Context ctx) {
		// A missing service, a missing permission or null connection info lands in the catch and
		// gives "".
		try {
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return nonNull(info.getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
