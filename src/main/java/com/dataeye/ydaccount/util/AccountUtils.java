/*
 * Keeps the app ID and open key in static fields so other classes, such as WebViewJsFunction, can
 * read them; both stay null until their setters run.
 */
package com.dataeye.ydaccount.util;

public class AccountUtils {

	public static String APPID;
	public static String openKey;

	public static void setAPPID(String appid) {
		APPID = appid;
	}

	public static String getAPPID() {
		return APPID;
	}

	public static String getOpenKey() {
		return openKey;
	}

	public static void setOpenKey(String openKey) {
		AccountUtils.openKey = openKey;
	}

}
