/*
 * Process-wide facade the game calls. Most methods forward to SdkCore, LoginDialog,
 * RoleInfoUploader or ReminderScheduler, and several lifecycle hooks are empty. It keeps only the
 * logout callback itself: logOut clears SdkCore's uid and then notifies that callback. initSdk
 * must run first, because later calls read the AppConfig values it fills in.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.log.RoleInfoUploader;
import com.dornebex.login.LoginDialog;
import com.dornebex.pay.reminder.ReminderScheduler;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;

import java.util.HashMap;

/**
 * SDK 对游戏的入口：初始化、登录、登出、支付、角色上报、退出与生命周期。
 */
public class SDKEntry {

	private static SDKEntry instance;
	/**
	 * Set by setSDKLogoutListener; while it is null, logOut only clears the uid.
	 */
	private LogoutCallback logoutCallback;

	private SDKEntry() {
	}

	public static synchronized SDKEntry getSdkInstance() {
		if (instance == null) {
			instance = new SDKEntry();
		}
		return instance;
	}

	/**
	 * @param isDebug 打开 SHLog 日志
	 * @param isLandscape 横屏游戏
	 */
	public void initSdk(Activity activity, boolean isDebug, InitCallback callback, boolean isLandscape) {
		SdkCore.getInstance().init(activity, isDebug, callback, isLandscape);
	}

	public void sdkOnCreate(Activity activity) {
	}

	/**
	 * The activity argument is ignored, and a later call replaces the earlier callback.
	 */
	public void setSDKLogoutListener(Activity activity, LogoutCallback callback) {
		logoutCallback = callback;
	}

	public void login(Activity activity, LoginCallback callback) {
		// A new dialog is built on every call, so two calls stack two login dialogs.
		new LoginDialog(activity, callback).show();
	}

	public void logOut() {
		// Clearing first means code run from onLogoutSuccess already sees no logged-in uid.
		SdkCore.getInstance().setLoginUid(null);
		if (logoutCallback != null) {
			logoutCallback.onLogoutSuccess();
		}
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void pay(HashMap<String, Object> params, PayCallback callback, Activity activity) {
		SdkCore.getInstance().pay(params, callback, activity);
	}

	/**
	 * @param type 101 创建角色，102 进入游戏，103 角色升级
	 */
	public void uploadUserInfo(int type, Activity activity, String roleId, String roleName, String roleLevel,
			String serverId, String serverName, String hasGold, String vipLevel, String createTime) {
		// Passes the uid from the last successful login, or null when there is none.
		RoleInfoUploader.upload(activity, SdkCore.getInstance().getLoginUid(), type, roleId, roleName, roleLevel,
				serverId, serverName, hasGold, vipLevel, createTime);
	}

	public void exitGame(Activity activity, ExitCallback callback) {
		SdkCore.getInstance().exit(activity, callback);
	}

	public void sdkOnDestroy(Activity activity) {
		DialogLogger.Destroy();
	}

	public void sdkOnNewIntent(Activity activity, Intent intent) {
	}

	public void sdkOnPause(Activity activity) {
	}

	public void sdkOnRestart(Activity activity) {
	}

	// 回到游戏时取消回归提醒，离开游戏（onStop）时定好
	public void sdkOnResume(Activity activity) {
		ReminderScheduler.startBroadcast(false, activity);
	}

	public void sdkOnStart(Activity activity) {
	}

	public void sdkOnStop(Activity activity) {
		ReminderScheduler.startBroadcast(true, activity);
	}
}
