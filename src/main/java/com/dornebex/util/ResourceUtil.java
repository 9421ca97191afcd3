/*
 * Looks up resource ids by name in the app's own package, with one wrapper per resource type.
 */
package com.dornebex.util;

import android.content.Context;

/**
 * 按名字在应用包里查资源 id。
 */
public class ResourceUtil {

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists, and callers receive
	 * that 0 unchanged.
	 */
	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}
}
