/*
 * Static entry point for the host game: every method passes its arguments unchanged to a static
 * method of LoginSDKActivity, and this class keeps no state of its own.
 */
package com.dataeye.ydaccount;

import android.app.Activity;
import android.content.Intent;

import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.listener.YDAccountCallback;

public class YDAccount {

	/**
	 * Values for login's orientation argument, which is passed through untouched.
	 */
	public static final int ORIENTATION_LANDSCAPE = 0;
	public static final int ORIENTATION_PORTRAIT = 1;

	public final static int CALLBACK_TYPE_LOGIN = 0;
	public final static int CALLBACK_TYPE_REGISTER = 1;
	public final static int CALLBACK_TYPE_RETRIEVE = 2;
	public final static int CALLBACK_TYPE_QUICK_REGISTER = 3;

	public static void login(Activity act, String appId, String openKey, YDAccountCallback callback, int orientation) {
		LoginSDKActivity.login(act, appId, openKey, callback, orientation);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		LoginSDKActivity.gameActivityResult(requestCode, resultCode, data);
	}

	public static void onPause(Activity act) {
		LoginSDKActivity.pause(act);
	}

	public static void onResume(Activity act) {
		LoginSDKActivity.resume(act);
	}

	public static void logout(Activity act) {
		LoginSDKActivity.logout(act);
	}

	/**
	 * The boolean comes straight from LoginSDKActivity.bindGameUserId; this method adds no checks.
	 */
	public static boolean bindGameUserId(String gameUserId) {
		return LoginSDKActivity.bindGameUserId(gameUserId);
	}

	/**
	 * Registration is handled entirely by LoginSDKActivity; nothing is kept here.
	 */
	public static void registerSwitchUserCallback(YDAccountSwitchCallback sc) {
		LoginSDKActivity.registerSwitchUserCallback(sc);
	}

}
