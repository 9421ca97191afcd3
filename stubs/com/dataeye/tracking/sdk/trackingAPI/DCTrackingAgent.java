/*
 * Stand-in for the analytics SDK's DCTrackingAgent (no registry serves it): it only logs each call,
 * with the members the account SDK and the channel plug-in call.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.util.Log;

public class DCTrackingAgent {

	static final String TAG = "DCTracking";

	public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
		Log.i(TAG, "initWithAppIdAndChannelId appId=" + appId + " channelId=" + channelId);
	}

	public static void pause(Context context) {
		Log.i(TAG, "pause " + context);
	}

	public static void resume(Context context) {
		Log.i(TAG, "resume " + context);
	}
}
