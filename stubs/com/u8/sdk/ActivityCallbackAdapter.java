/*
 * Stand-in for the host game-SDK framework that loads this channel plug-in (served by no registry).
 * Only the members the plug-in and the host's own part (the example, the tests) use.
 */
package com.u8.sdk;

import android.content.Intent;

/** Empty bodies for every activity event; a plug-in overrides what it needs. */
public class ActivityCallbackAdapter implements IActivityCallback {
	public void onCreate() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onStart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
