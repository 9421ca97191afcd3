/*
 * Small helpers for hiding the soft keyboard and for opening a URL in an outside app.
 */
package com.dataeye.ydaccount.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyWord(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing input service or view is skipped without error.
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 用外部浏览器打开链接（可用 Application Context 调用）
	 */
	public static void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// This flag is needed when context is not an Activity, such as the Application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			YDLogger.user("openUrl failure : " + url);
		}
	}
}
