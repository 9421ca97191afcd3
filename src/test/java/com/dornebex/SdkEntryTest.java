/*
 * Exercises SDKEntry's public calls (init, login, logout, pay, role upload and exit) and the
 * loading dialogs, with KitServer answering requests and recording them. Each callback writes its
 * outcome as a short string, such as "success:0", "failed:1…" or "code:uid:token", so a test
 * compares a single string. initialised(), login() and pay() each drive a whole flow and pump the
 * main looper until the callback fires; KitFeaturesTest reuses them. Signed requests are read back
 * with KitServer.fields, and the tests index the returned list by position.
 */
package com.dornebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dornebex.certification.CertificationPresenter;
import com.dornebex.certification.CertificationView;
import com.dornebex.dialog.DialogLogger;
import com.dornebex.login.LoginDialog;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.DbHelper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.KitServer;

/** Issue 5: SDKEntry init, login, logout, pay, upload, exit through the kit server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {

	/**
	 * Records any init outcome in got, and tests wait for it to become non-empty; a success stores
	 * only its code, so it reads "success:0".
	 */
	static class Init implements InitCallback {
		final StringBuilder got = new StringBuilder();

		public void onInitError(String msg) {
			got.append("error:").append(msg);
		}

		public void onInitFailed(int code, String msg) {
			got.append("failed:").append(code).append(msg);
		}

		public void onInitSuccess(int code, String msg) {
			got.append("success:").append(code);
		}
	}

	@Test
	public void initSendsSignedActivateAndSetsSwitches() throws Exception {
		Activity act = Kit.activity();
		// 0b1010 sets bits 1 and 3, and the test expects showUserPro and showLogo on and showEmail
		// off.
		KitServer.kfSwitch = 0b1010;
		final Init cb = new Init();
		SDKEntry.getSdkInstance().initSdk(act, false, cb, true);
		Kit.await(() -> cb.got.length() > 0);
		assertEquals("success:0", cb.got.toString());
		// Positions 0, 1 and 3 of the activate fields hold the game id and channel id from
		// Kit.activity()'s meta-data and the platform name.
		List<String> f = KitServer.fields(KitServer.last("/index/activate"), "YOUR_SIGN_SALT");
		assertEquals("101", f.get(0));
		assertEquals("7", f.get(1));
		assertEquals("android", f.get(3));
		assertTrue(AppConfig.showUserPro && AppConfig.showLogo && !AppConfig.showEmail);
	}

	@Test
	public void initWithoutGameIdTipsAndReportsRefusal() throws Exception {
		Activity act = Kit.activity();
		// An empty meta-data bundle removes both game_id and channel_id.
		org.robolectric.Shadows.shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData = new Bundle();
		final Init cb = new Init();
		SDKEntry.getSdkInstance().initSdk(act, false, cb, true);
		// The toast is checked before any waiting, so initSdk itself shows it; the callback then
		// reports code 1 with the same text.
		assertEquals("游戏参数未配置", ShadowToast.getTextOfLatestToast());
		Kit.await(() -> cb.got.length() > 0);
		assertEquals("failed:1游戏参数未配置", cb.got.toString());
	}

	/**
	 * Initialises and waits for any callback outcome, without checking that it was a success.
	 */
	static Activity initialised() throws Exception {
		Activity act = Kit.activity();
		final Init cb = new Init();
		SDKEntry.getSdkInstance().initSdk(act, false, cb, true);
		Kit.await(() -> cb.got.length() > 0);
		return act;
	}

	/** Logs in through the login dialog; returns what the callback got. */
	static String login(Activity act, String name, String pwd) throws Exception {
		// An AtomicReference is a holder the anonymous callback can set: a success gives
		// "code:uid:token", and a failure gives "failed:" followed by the code and message.
		final AtomicReference<String> got = new AtomicReference<String>();
		SDKEntry.getSdkInstance().login(act, new LoginCallback() {
			public void onLoginError(String msg) {
				got.set("error:" + msg);
			}

			public void onLoginFailed(int code, String msg) {
				got.set("failed:" + code + msg);
			}

			public void onLoginSuccess(int code, LoginResult result) {
				got.set(code + ":" + result.getUid() + ":" + result.getToken());
			}
		});
		// The SDK's login call shows the login dialog, which becomes the latest dialog.
		Dialog dialog = Kit.latest();
		((EditText) Kit.view(dialog, "user_edit")).setText(name);
		((EditText) Kit.view(dialog, "pwd_edit")).setText(pwd);
		Kit.click(dialog, "login");
		// An empty name or password is caught in the dialog before any request, so no callback
		// comes and waiting would time out; null is returned instead.
		if (name.isEmpty() || pwd.isEmpty()) {
			return null;
		}
		Kit.await(() -> got.get() != null);
		return got.get();
	}

	/**
	 * True while any LoginDialog shown so far is still showing.
	 */
	static boolean loginShowing() {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoginDialog && d.isShowing());
	}

	@Test
	public void loginCreatesAccountChecksPasswordAndRecordsUser() throws Exception {
		Activity act = initialised();
		String[] ok = login(act, "alice", "pw1").split(":");
		assertEquals("0", ok[0]);
		assertTrue(ok[1].length() > 0 && ok[2].length() > 0);
		assertFalse(loginShowing());
		assertEquals(1L, new DbHelper(act).getLongData("select logincount from user where name='alice'"));
		// A wrong password fails with code 1 and keeps the login dialog open.
		assertEquals("failed:1账号或密码错误", login(act, "alice", "bad"));
		assertTrue(loginShowing());
		login(act, "", "pw1");
		// The empty name sets an error on the name field instead of calling back.
		assertEquals("请输入账号", ((EditText) Kit.view(Kit.latest(), "user_edit")).getError().toString());
	}

	@Test
	public void loginCountOfAUserSavedBeforeTheCountColumnStartsAtOne() throws Exception {
		Activity act = initialised();
		// The row is inserted with only name and pwd; after one login the test expects logincount
		// 2, so such a row counts as one earlier login.
		new DbHelper(act).execSql("insert into user(name, pwd) values(?, ?)", new Object[] { "carol", "pw" });
		assertTrue(login(act, "carol", "pw").startsWith("0:"));
		assertEquals(2L, new DbHelper(act).getLongData("select logincount from user where name='carol'"));
	}

	@Test
	public void logOutAnswersTheListener() {
		final StringBuilder got = new StringBuilder();
		SDKEntry.getSdkInstance().setSDKLogoutListener(Kit.activity(), new LogoutCallback() {
			public void onLogoutFailed() {
				got.append("failed");
			}

			public void onLogoutSuccess() {
				got.append("success");
			}
		});
		// The listener answers synchronously: got is read straight after logOut with no wait.
		SDKEntry.getSdkInstance().logOut();
		assertEquals("success", got.toString());
	}

	static String pay(Activity act, String gameNo, String money) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Each of the seven role keys gets its own name plus "1", so uid is "uid1", before the
		// order number, amount, product and ext are added.
		for (String key : new String[] { "uname", "uid", "role_id", "role_name", "role_level", "server_id", "server_name" }) {
			map.put(key, key + "1");
		}
		map.put("game_no", gameNo);
		map.put("pay_money", money);
		map.put("product_name", "60元宝");
		map.put("ext", "e");
		final AtomicReference<String> got = new AtomicReference<String>();
		SDKEntry.getSdkInstance().pay(map, new PayCallback() {
			public void onPayError(String msg) {
				got.set("error:" + msg);
			}

			public void onPayFailed(int code, String msg) {
				got.set("failed:" + code + msg);
			}

			public void onPaySuccess(int code, String msg) {
				got.set("success:" + code + ":" + msg);
			}
		}, act);
		// Blocks until one of the three callbacks fires, then returns its string.
		Kit.await(() -> got.get() != null);
		return got.get();
	}

	@Test
	public void payInitsOrderAndReportsRefusal() throws Exception {
		Activity act = initialised();
		String ok = pay(act, "G1", "6.00");
		// A success message is SH followed by digits.
		assertTrue(ok, ok.matches("success:0:SH\\d+"));
		List<String> f = KitServer.fields(KitServer.last("/pay/ini"), "YOUR_PAY_SIGN_KEY");
		assertEquals("101", f.get(0));
		// "6.00" reaches the signed pay fields as "6" at position 7, with the product name at
		// position 8.
		assertEquals("6", f.get(7));
		assertEquals("60元宝", f.get(8));
		// The shared loading dialog is dismissed after the success and, as the next check shows,
		// after the refusal too.
		assertFalse(DialogLogger.loadingDialog.isShowing());
		// Reusing game_no G1 is refused with code 3, even though the amount is written "6" this
		// time.
		assertEquals("failed:3订单号重复", pay(act, "G1", "6"));
		assertFalse(DialogLogger.loadingDialog.isShowing());
	}

	@Test
	public void uploadUserInfoPostsRoleData() throws Exception {
		Activity act = initialised();
		// 101 is the first argument; in the server's fields it lands at position 2, the role name
		// at 4 and the server name at 7.
		SDKEntry.getSdkInstance().uploadUserInfo(101, act, "r9", "剑客", "3", "12", "一区", "50", "1", "1700000000");
		// The upload runs in the background, so the test waits until KitServer has recorded it.
		Kit.await(() -> KitServer.last("/role/upload") != null);
		List<String> f = KitServer.fields(KitServer.last("/role/upload"), "YOUR_SIGN_SALT");
		assertEquals("101", f.get(2));
		assertEquals("剑客", f.get(4));
		assertEquals("一区", f.get(7));
	}

	@Test
	public void exitDialogConfirmCancelAndSdkExit() {
		Activity act = Kit.activity();
		final StringBuilder got = new StringBuilder();
		ExitCallback cb = new ExitCallback() {
			public void onExit(boolean confirmed) {
				got.append(confirmed);
			}
		};
		SDKEntry.getSdkInstance().exitGame(act, cb);
		Dialog dialog = Kit.latest();
		// sh_tv_goon_setting closes the dialog and calls nothing back.
		Kit.click(dialog, "sh_tv_goon_setting");
		assertFalse(dialog.isShowing());
		assertEquals("", got.toString());
		SDKEntry.getSdkInstance().exitGame(act, cb);
		dialog = Kit.latest();
		// sh_tv_exit_game reports true and closes the dialog.
		Kit.click(dialog, "sh_tv_exit_game");
		assertEquals("true", got.toString());
		assertFalse(dialog.isShowing());
		// With useSdkExit on, the callback fires with true at once and no dialog is shown, so the
		// latest dialog is still the closed one.
		AppConfig.useSdkExit = true;
		SDKEntry.getSdkInstance().exitGame(act, cb);
		assertEquals("truetrue", got.toString());
		assertTrue(Kit.latest() == dialog);
	}

	@Test
	public void loadingDialogAndViewProgressShowTheirText() {
		Activity act = Kit.activity();
		DialogLogger.show(act, "请稍候");
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// DialogLogger keeps a single static loadingDialog, and it holds the message it was shown
		// with.
		assertTrue(DialogLogger.loadingDialog.isShowing());
		assertEquals("请稍候", ((TextView) Kit.view(DialogLogger.loadingDialog, "id_tv_loadingmsg")).getText().toString());
		DialogLogger.dismiss();
		assertFalse(DialogLogger.loadingDialog.isShowing());
		CertificationView view = new CertificationView(act);
		// With no argument, the progress text is "加载中…".
		view.showProgressDialog();
		assertEquals("加载中…", ((TextView) Kit.view(Kit.latest(), "id_tv_loadingmsg")).getText().toString());
		// shown again, with the new text, after a dismiss
		view.dismissProgressDialog();
		view.showProgressDialog("正在认证…");
		assertTrue(Kit.latest().isShowing());
		assertEquals("正在认证…", KitFeaturesTest.text(Kit.latest(), "id_tv_loadingmsg"));
		// The presenter takes the context on each call and is checked the same way as the view:
		// dismiss, then show again with a new text.
		CertificationPresenter presenter = new CertificationPresenter();
		presenter.showProgressDialog(act, "请稍候");
		presenter.dismissProgressDialog();
		presenter.showProgressDialog(act, "正在认证…");
		assertTrue(Kit.latest().isShowing());
		assertEquals("正在认证…", KitFeaturesTest.text(Kit.latest(), "id_tv_loadingmsg"));
	}
}
