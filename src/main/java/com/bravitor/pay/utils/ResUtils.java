/*
 * Looks up resource ids by name and type in the package given to setPkgName, which must be called
 * first because get dereferences the stored Context.
 */
package com.bravitor.pay.utils;

import android.content.Context;

/**
 * 按名字查资源 id，包名由 setPkgName 给出（支付与账号 SDK 共用）。
 */
public final class ResUtils {

	private static Context sContext;
	private static String sPkgName;

	private ResUtils() {
	}

	public static void setPkgName(Context ctx, String pkgName) {
		// Keeping the application Context stops this static field from holding on to an Activity.
		sContext = ctx.getApplicationContext();
		sPkgName = pkgName;
	}

	private static int get(String name, String type) {
		return sContext.getResources().getIdentifier(name, type, sPkgName);
	}

	public static int getLayout(String name) {
		return get(name, "layout");
	}

	public static int getId(String name) {
		return get(name, "id");
	}

	public static int getString(String name) {
		return get(name, "string");
	}

	public static int getDrawable(String name) {
		return get(name, "drawable");
	}
}
