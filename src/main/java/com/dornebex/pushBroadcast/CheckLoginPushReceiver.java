/*
 * Broadcast receiver that turns a pushMsg extra into a notification titled with the app's label;
 * intents without that extra are ignored.
 */
package com.dornebex.pushBroadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 回归提醒：把 pushMsg 作为通知发出，点击打开游戏。
 */
public class CheckLoginPushReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "sh_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String pushMsg = intent.getStringExtra("pushMsg");
		if (pushMsg == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// API 26 and later require a channel, and creating one with an existing id changes
		// nothing, so repeated broadcasts are fine.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Falls back to a system icon when the app declares none, because a notification needs a
		// small icon.
		builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
				: android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(pushMsg).setAutoCancel(true);
		// Null when the package has no launcher activity; the notification then opens nothing when
		// tapped.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0));
		}
		// Fixed id 1, so each new reminder replaces the previous one instead of stacking.
		nm.notify(1, builder.build());
	}
}
