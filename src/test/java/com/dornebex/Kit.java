package com.dornebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.util.AppConfig;
import com.dornebex.util.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.KitServer;

/** Test helpers: a game activity with its meta-data, the stand-in server, waiting on the main looper. */
public final class Kit {

	private Kit() {
	}

	/** A fresh game activity (game_id 101, channel_id 7) with the kit server reset and the switches off. */
	public static Activity activity() {
		KitServer.install();
		KitServer.reset();
		// The switches are static and some tests turn them on, so every test starts with all five
		// off.
		AppConfig.showEmail = AppConfig.showUserPro = AppConfig.showLogo = AppConfig.kfSwitchBit2 = AppConfig.useSdkExit = false;
		// the loading dialog is static; dismissing one from the previous test's looper would fail
		DialogLogger.Destroy();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle meta = new Bundle();
		meta.putString("game_id", "101");
		meta.putString("channel_id", "7");
		// The meta-data goes on the package info, which is where the app's meta-data is read from.
		// A test may replace it, as the missing game id test does.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
		return activity;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// counted, not timed: Robolectric's clock stands still while the looper idles
		for (int i = 0; !condition.call(); i++) {
			// 1000 rounds of 10 ms looper time give the 10 s limit.
			if (i > 1000) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// The real sleep gives work on other threads time to finish between idles.
			Thread.sleep(10);
		}
	}

	public static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	public static View view(Dialog dialog, String id) {
		return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
	}

	public static void click(Dialog dialog, String id) {
		view(dialog, id).performClick();
		// Idling after the click runs whatever the click posted before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
