/*
 * Stand-in for the host game-SDK framework that loads this channel plug-in (served by no registry).
 * Only the members the plug-in and the host's own part (the example, the tests) use.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host: holds the SDK params and the current activity, forwards the activity's events to the
 * registered callback and records every result the plug-in reports, as "init {...}", "login ...",
 * "logout", "switch" and "pay <code> <msg> <order> <amount>".
 */
public class U8SDK {

	private static U8SDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private IActivityCallback activityCallback;
	public final List<String> results = Collections.synchronizedList(new ArrayList<String>());

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/** The host's start: the game activity and the params read from its config. */
	public void init(Activity activity, SDKParams params) {
		this.context = activity;
		this.sdkParams = params;
		this.activityCallback = null;
		results.clear();
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return context.getApplication();
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void setActivityCallback(IActivityCallback callback) {
		this.activityCallback = callback;
	}

	public void onInitResult(InitResult result) {
		results.add("init " + result.getExtension());
	}

	public void onLoginResult(String result) {
		results.add("login " + result);
	}

	public void onLogout() {
		results.add("logout");
	}

	public void onSwitchAccount() {
		results.add("switch");
	}

	public void onPayResult(PayResult result) {
		results.add("pay " + result.getRetCode() + " " + result.getRetMsg() + " " + result.getExtension() + " " + result.getAmount());
	}

	// the game activity's events, forwarded as the host framework does

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}
}
