/*
 * Caches the screen size and density in static fields. They stay 0 until initScreenUtils runs, and
 * they do not follow a later rotation unless it is called again.
 */
package com.dataeye.ydaccount.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸缓存
 */
public class ScreenUtils {

	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	public static void initScreenUtils(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}
}
