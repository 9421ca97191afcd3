/*
 * Stand-in for the support library's ActivityCompat permission members, which support-v4 r7 (the only
 * support-v4 Maven Central serves) lacks. It hands on to the framework's own Activity/Context methods.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

	/**
	 * Needs API 23, unlike the support library.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
