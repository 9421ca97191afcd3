/*
 * Drives the SDK's forced update, real-name certification, bind tip, reminder alarm, resend and
 * feature-switch paths through Robolectric and KitServer, and checks what reaches the user as
 * dialogs, toasts and notifications. Each test starts from Kit.activity(), which resets the server
 * and turns every AppConfig switch off, so no test depends on another having run first.
 * Asynchronous steps are followed with Kit.await, which pumps the main looper until a condition
 * holds. Dialogs are found through ShadowDialog's latest dialog or its list of shown dialogs.
 * SdkEntryTest's helpers supply initialisation and login where a flow needs a signed-in user.
 */
package com.dornebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornebex.forcedUpdate.DownloadTask;
import com.dornebex.forcedUpdate.ForcedUpdater;
import com.dornebex.forcedUpdate.UpdateInfo;
import com.dornebex.forcedUpdate.UpdateProgressDialog;
import com.dornebex.forcedUpdate.WarnDialog;
import com.dornebex.login.LoginDialog;
import com.dornebex.pay.reminder.ResendHandler;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.ui.BindTipDialog;
import com.dornebex.ui.ForcedUpdateHandler;
import com.dornebex.util.AppConfig;
import com.dornebex.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import standin.KitServer;

/** Issue 6: forced update, certification, bind tip, reminders, switches. */
@RunWith(RobolectricTestRunner.class)
public class KitFeaturesTest {

	/**
	 * Looks the view up by its resource name and reads its text; a missing id gives a null view
	 * and a NullPointerException, and a view that is not a TextView gives a ClassCastException.
	 */
	static String text(Dialog dialog, String id) {
		return ((TextView) Kit.view(dialog, id)).getText().toString();
	}

	@Test
	public void updateOfferDownloadsWithProgressAndRejectsForeignPackage() throws Exception {
		Activity act = Kit.activity();
		// With offerUpdate set, init answers with an update offer, so the latest dialog once init
		// has called back is the update warning.
		KitServer.offerUpdate = true;
		SdkEntryTest.Init cb = new SdkEntryTest.Init();
		SDKEntry.getSdkInstance().initSdk(act, false, cb, true);
		Kit.await(() -> cb.got.length() > 0);
		Dialog warn = Kit.latest();
		assertEquals("发现新版本，请更新后进入游戏", text(warn, "sh_tv_tip"));
		// Confirming dismisses the warning at once and starts the download, which shows a progress
		// dialog and, after the file is checked, a second WarnDialog.
		Kit.click(warn, "sh_find_pwd_confirm_btn");
		assertFalse(warn.isShowing());
		// the served file is no package: its id differs from the app's, so the sign-error dialog follows
		Kit.await(() -> Kit.latest() != warn && Kit.latest() instanceof WarnDialog);
		// By now the sign-error dialog is the latest, so the progress dialog is searched for by
		// type among all shown dialogs; get() throws if none was shown.
		Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateProgressDialog).findFirst().get();
		assertEquals("正在下载新版本…", text(progress, "sh_tv_update_show"));
		// The progress text reached 100% and the dialog had closed before the sign-error dialog
		// appeared.
		assertEquals("100%", text(progress, "sh_tv_update_progress_value"));
		assertFalse(progress.isShowing());
		File apk = new File(act.getExternalFilesDir(null), "shgame/release.apk");
		// Matching MD5 sums show that the saved file under the external files directory holds
		// exactly the served bytes.
		assertEquals(KitServer.md5(KitServer.UPDATE_FILE), KitServer.md5(Files.readAllBytes(apk.toPath())));
		Dialog signError = Kit.latest();
		assertEquals("安装包校验失败，是否重新下载？", text(signError, "sh_tv_tip"));
		// Clearing the request log makes the count below cover only what the retry sends.
		KitServer.received.clear();
		Kit.click(signError, "sh_find_pwd_confirm_btn");
		Kit.await(() -> Kit.latest() != signError && Kit.latest() instanceof WarnDialog);
		assertEquals(1, KitServer.received.size()); // downloaded again, rejected again

	}

	@Test
	public void updateCancelAndFailedDownloadReportFalse() throws Exception {
		Activity act = Kit.activity();
		final StringBuilder got = new StringBuilder();
		UpdateInfo info = new UpdateInfo();
		info.setUrl("https://sdk-api.example/update/missing.apk");
		new ForcedUpdater(act, info).updateGame(ok -> got.append(ok));
		Kit.click(Kit.latest(), "sh_find_pwd_cancel_btn");
		assertEquals("false", got.toString());
		new ForcedUpdater(act, info).updateGame(ok -> got.append(ok));
		Kit.click(Kit.latest(), "sh_find_pwd_confirm_btn");
		// Each report appends "false", which is 5 characters, so a length above 5 means the second
		// report has arrived.
		Kit.await(() -> got.length() > 5);
		assertEquals("falsefalse", got.toString());
		assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameDwPathFindsTheAssetInItsFolder() {
		assertEquals("file:///android_asset/shansu/game.html", ForcedUpdateHandler.getGameDwPath(Kit.activity(), "shansu/game.html"));
	}

	@Test
	public void firstLoginAsksForCertificationAndShowsTheAnswer() throws Exception {
		Activity act = SdkEntryTest.initialised();
		SdkEntryTest.login(act, "bob", "pw");
		Dialog cert = Kit.latest();
		((EditText) Kit.view(cert, "et_name_input")).setText("张三");
		((EditText) Kit.view(cert, "et_id_input")).setText("110105194912310021");
		Kit.click(cert, "bt_cer");
		// The loading toast "加载中…" shows while the request runs, so the wait skips it and stops on
		// the server's answer.
		Kit.await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals("加载中…"));
		assertEquals("身份信息有误，认证失败", ShadowToast.getTextOfLatestToast());
		// A refusal leaves the dialog open for another try.
		assertTrue(cert.isShowing());
		((EditText) Kit.view(cert, "et_id_input")).setText("11010519491231002X");
		Kit.click(cert, "bt_cer");
		Kit.await(() -> !cert.isShowing());
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		// The typed name reaches the server as the realname parameter.
		assertEquals("张三", KitServer.last("/user/certification").param("realname"));
		// Counting shown dialogs before the second login shows that, once certified, a login adds
		// only the login and loading dialogs and no certification dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		SdkEntryTest.login(act, "bob", "pw");
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size()); // login and loading dialogs only
		// logincount went from 1 to 2 over the two logins.
		assertEquals(2L, new DbHelper(act).getLongData("select logincount from user where name='bob'"));
	}

	@Test
	public void bindTipConfirmCallsListenerAndLogoFollowsSwitch() {
		Activity act = Kit.activity();
		// A one-element array lets the lambda store the button code it is given.
		final int[] which = { 0 };
		Dialog tip = new BindTipDialog(act).setPositiveButton((d, w) -> which[0] = w).Create();
		tip.show();
		// showLogo is off after Kit.activity(), so the logo stays invisible.
		assertEquals(View.INVISIBLE, Kit.view(tip, "iv_logo").getVisibility());
		Kit.click(tip, "bind_confirm_btn");
		assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
	}

	/**
	 * Today shifted by day days, at hour:minute:00.000 local time; Calendar carries over month and
	 * year ends, so at(1, 12, 0) is tomorrow noon.
	 */
	static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void reminderAlarmPicksNextSlotCancelsAndReceiverPosts() throws Exception {
		Activity act = Kit.activity();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		// At 10 the slot is today 12:00, at 15 today 18:00, and at 20 tomorrow 12:00; the alarm is
		// expected 2000 ms after the slot.
		int[][] cases = { { 10, 0, 12 }, { 15, 0, 18 }, { 20, 1, 12 } }; // local hour now, slot day, slot hour
		TimeZone zone = TimeZone.getDefault();
		try {
			for (int[] c : cases) {
				// the rule reads the local clock: pick the zone whose local hour is c[0]
				int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
				// Offset = ((c[0] - utcHour) % 24 + 36) % 24 - 12, which falls in -12..11; with
				// UTC hour 22 and wanted hour 10 it is (-12 + 36) % 24 - 12 = -12, so GMT-12:00
				// and a local hour of 22 - 12 = 10; with UTC hour 3 it is (7 + 36) % 24 - 12 = 7,
				// so GMT+07:00.
				TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", ((c[0] - utcHour) % 24 + 36) % 24 - 12)));
				// Stopping the game schedules the reminder for the next slot in the current
				// default zone.
				SDKEntry.getSdkInstance().sdkOnStop(act);
				assertEquals(at(c[1], c[2], 0) + 2000, alarms.peekNextScheduledAlarm().triggerAtTime);
			}
		} finally {
			// The default zone is process-wide, so it is restored even when an assertion fails.
			TimeZone.setDefault(zone);
		}
		// The operation is kept before resume cancels the alarm, so the receiver can still be
		// fired by hand.
		PendingIntent operation = alarms.peekNextScheduledAlarm().operation;
		SDKEntry.getSdkInstance().sdkOnResume(act);
		assertNull(alarms.peekNextScheduledAlarm());
		// Sending the kept PendingIntent runs the receiver, and idling the looper lets it post the
		// notification.
		operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("你冷落我了...其实我要的并不多...只愿你不忙时能想起我...",
				shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
	}

	@Test
	public void refusedRequestIsResentFiveTimesThenPassedOn() throws Exception {
		Kit.activity();
		final StringBuilder got = new StringBuilder();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("a", "1");
		new ResendHandler("t", "role/missing", (url, code, response) -> got.append(code)).send(params);
		Kit.await(() -> got.length() > 0);
		assertEquals("404", got.toString());
		// Six requests means the first one plus five resends, and the last one carries
		// resend_times 5.
		assertEquals(6, KitServer.received.size());
		assertEquals("5", KitServer.last("/role/missing").param("resend_times"));
	}

	@Test
	public void switchesGateLoginDialogAgreementLogoAndEmail() {
		// With every switch off, the agreement row is gone, the logo is invisible and the email
		// button only shows a toast.
		Activity act = Kit.activity();
		LoginDialog plain = new LoginDialog(act, null);
		assertEquals(View.GONE, Kit.view(plain, "rl_register_agree").getVisibility());
		assertEquals(View.INVISIBLE, Kit.view(plain, "iv_logo").getVisibility());
		Kit.click(plain, "band_email");
		assertEquals("该功能暂未开放。", ShadowToast.getTextOfLatestToast());
		// 0b1011 sets bits 0, 1 and 3 and leaves bit 2 clear, so three flags turn on and
		// kfSwitchBit2 stays off.
		DownloadTask.ControlKFSwitch(0b1011);
		assertTrue(AppConfig.showEmail && AppConfig.showUserPro && AppConfig.showLogo && !AppConfig.kfSwitchBit2);
		// A fresh dialog is built and shown after the switches change, and it now has its
		// agreement row and logo visible.
		LoginDialog open = new LoginDialog(act, null);
		open.show();
		assertEquals(View.VISIBLE, Kit.view(open, "rl_register_agree").getVisibility());
		assertEquals(View.VISIBLE, Kit.view(open, "iv_logo").getVisibility());
		Kit.click(open, "band_email");
		// With showEmail on, the email button opens another dialog instead of the toast.
		assertTrue(Kit.latest() != open && Kit.latest().isShowing());
	}
}
