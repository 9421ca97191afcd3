/*
 * Stand-in for the analytics SDK's DCTrackingPoint (no registry serves it): it only logs each
 * account event the account SDK and the channel plug-in report.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

public class DCTrackingPoint {

	public static void createAccount(String accountId) {
		Log.i(DCTrackingAgent.TAG, "createAccount " + accountId);
	}

	public static void login(String accountId) {
		Log.i(DCTrackingAgent.TAG, "login " + accountId);
	}
}
