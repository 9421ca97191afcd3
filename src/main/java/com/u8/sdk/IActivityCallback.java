/*
 * Lifecycle hooks that U8SDK forwards from the host activity; BraviTorSDK supplies them through an
 * ActivityCallbackAdapter subclass.
 */
package com.u8.sdk;

import android.content.Intent;

public interface IActivityCallback {
	void onCreate();
	void onResume();
	void onRestart();
	void onStop();
	void onPause();
	void onStart();
	void onNewIntent(Intent intent);
	void onDestroy();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onBackPressed();
	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
