/*
 * Shared helpers for screen orientation, for sizing the activity window against the screen, for
 * the account-name and password input rules, and for the fixed placeholder shown for a remembered
 * password. The window helpers read the screen size through getMetrics and write the activity's
 * window attributes.
 */
package com.dataeye.ydaccount.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.regex.Pattern;

import com.dataeye.ydaccount.YDAccount;

public class GlobalUtils {

	/** 记住密码时输入框里显示的占位密码（固定值，登录时与之比较） */
	private static final String SE_PASSWORD = "********";
	/** 帐号：字母、数字或下划线 4-20 位（手机号也满足） */
	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
	/** 密码：字母、数字或下划线 6-16 位 */
	private static final Pattern PASSWD = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

	/**
	 * 0 横屏，1 竖屏，其他不指定
	 */
	public static void setScreenOrientation(Activity activity, int orientation) {
		// Landscape uses the sensor variant, so either landscape direction is allowed. Portrait is
		// fixed upright, and any other value leaves the choice to the system.
		if (orientation == YDAccount.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (orientation == YDAccount.ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * 窗口宽高按屏幕宽高的比例设置
	 */
	public static void setDisplayPartams(Activity activity, double widthRatio, double heightRatio) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Example: a 1080-pixel-wide screen with widthRatio 0.8 gives 864. The cast drops any
		// fraction.
		lp.width = (int) (getScreenWidth(activity) * widthRatio);
		lp.height = (int) (getScreenHight(activity) * heightRatio);
		// The change takes effect only once the attributes are written back with setAttributes.
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 窗口宽度按屏幕宽度的比例设置，高度随内容
	 */
	public static void setDisplayPartams(Activity activity, double widthRatio) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.width = (int) (getScreenWidth(activity) * widthRatio);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 窗口宽高随内容
	 */
	public static void setDisplayPartams(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Always returns the same constant, so it can be compared with the contents of the password
	 * box.
	 */
	public static String genSePassword() {
		return SE_PASSWORD;
	}

	public static boolean checkLoginUserName(String userName) {
		// Null returns false instead of throwing. "ab_1" passes, while "abc" and "ab-12" fail.
		return userName != null && USER_NAME.matcher(userName).matches();
	}

	public static boolean checkPasswd(String passwd) {
		// Null returns false. "abc123" passes, while "abc12" (five characters) and any string
		// containing a space fail.
		return passwd != null && PASSWD.matcher(passwd).matches();
	}

	public static int getScreenHight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the default display through the window service on every call; nothing is cached.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
