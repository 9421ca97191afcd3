/*
 * Plays the host framework's side: U8SDK is initialised with the channel params, BraviTorUser and
 * BraviTorPay are built on the host activity, and each message the plug-in sends the host is read,
 * in arrival order, from U8SDK's results list. setUpHost registers the app id and key with
 * PayServer and AccountServer, gives the package a signature and clears static fields that would
 * carry over between tests. start() builds both plug-in objects and waits for YdPay's init log.
 * window() and loggedIn() add the login window on top, so tests that log in see INIT and a login
 * entry at positions 0 and 1. Accounts, typing, waiting, idling and the host activity are
 * inherited from AccountTestBase.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.pay.YdCheckoutActivity;
import com.bravitor.pay.YdPay;
import com.bravitor.pay.YdWebPayActivity;
import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.AccountTestBase;
import com.dataeye.ydaccount.YDAccountModel;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.jsbridge.JsBridge;
import com.u8.sdk.utils.JHUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import standin.AccountServer;
import standin.PayServer;

/** The host framework's part: U8SDK with the channel params, the plug-in built as the host builds it. */
public class PluginTest extends AccountTestBase {

	/**
	 * The host's first entry, recorded as soon as BraviTorUser is built.
	 */
	static final String INIT = "init {\"initCode\":1,\"initMessage\":\"initsuccess\"}";

	/**
	 * Set by start() and null until it runs.
	 */
	IUser user;
	IPay pay;

	@Before
	public void setUpHost() throws Exception {
		PayServer.install();
		PayServer.addApp("app-u8", "key-u8");
		AccountServer.addApp("app-u8", "key-u8"); // the plug-in gives both SDKs the same app id and key
		// The package gets a signature, and the plug-in's static fields are cleared next so no
		// instance, click time or switch callback from an earlier test carries over.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820122") };
		set(BraviTorSDK.class, "instance", null);
		set(JHUtils.class, "lastClickTime", 0L);
		set(LoginSDKActivity.class, "mYDAccountSwitchCallback", null);
		// The analytics app id, the app id and key both servers know, and the product number that
		// later appears in the checkout intent.
		U8SDK.getInstance().init(host, new SDKParams().put("DC_APPID", "dc-7").put("YD_APPID", "app-u8")
				.put("YD_OPENKEY", "key-u8").put("YD_PRODUCTNO", "P-60"));
		// Clearing the log here leaves only this test's lines for the log checks.
		ShadowLog.clear();
	}

	/**
	 * Writes a static field by reflection, private ones included; a wrong name throws
	 * NoSuchFieldException.
	 */
	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * The entries U8SDK recorded from the plug-in, such as "init {...}", "login {...}", "logout",
	 * "switch" and "pay ...".
	 */
	List<String> got() {
		return U8SDK.getInstance().results;
	}

	/**
	 * The user is built before the pay object, and the wait ends when YdPay logs its init success.
	 */
	void start() throws Exception {
		user = new BraviTorUser(host);
		pay = new BraviTorPay(host);
		waitFor(() -> ShadowLog.getLogsForTag("YdPay").stream().anyMatch(l -> l.msg.startsWith("initSDK onSuccess")));
	}

	/** The host's login call and the window it opens, with the orientation the plug-in asks for. */
	LoginSDKActivity window(int orientation) {
		// login() only starts the login activity; the test builds it from the started intent and
		// keeps the controller in loginWindow for later lifecycle calls.
		user.login();
		Intent i = shadowOf(host).getNextStartedActivity();
		// The tests expect 1 in portrait and 0 under the "land" qualifier.
		assertEquals(orientation, i.getIntExtra("orientation", -1));
		loginWindow = Robolectric.buildActivity(LoginSDKActivity.class, i).setup();
		idle();
		return loginWindow.get();
	}

	AccountServer.Account loggedIn(String name) throws Exception {
		// Creates the account, logs in through a portrait window and waits for the second entry,
		// the login after INIT, which must carry the uid and the name.
		AccountServer.Account acc = account(name, "secret1", "13800000000");
		start();
		typeAndLogin(window(1), name, "secret1");
		waitFor(() -> got().size() == 2);
		assertEquals("login {\"uid\":\"" + acc.uid + "\",\"key\":\"" + name + "\"}", got().get(1));
		return acc;
	}

	/** Job 1: building BraviTorUser inits analytics with the APK's channel (ttdg without one), YdPay, and tells the host. */
	@Test
	public void constructionInitialisesEverything() throws Exception {
		// A zip holding only a manifest entry serves as the APK; with no channel entry in it, the
		// analytics channel falls back to bravitor_ttdg.
		File apk = File.createTempFile("game", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.close();
		android.content.pm.ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		String sourceDir = info.sourceDir;
		// sourceDir is pointed at the temp file so the channel is read from it, and it is put back
		// at the end.
		info.sourceDir = apk.getPath();
		new BraviTorUser(host);
		// Construction alone tells the host INIT, before the call returns.
		assertEquals(Arrays.asList(INIT), got());
		assertTrue(ShadowLog.getLogsForTag("DCTracking").stream().anyMatch(
				l -> l.msg.equals("initWithAppIdAndChannelId appId=dc-7 channelId=bravitor_ttdg")));

		// The same file is rewritten with a META-INF/YDChannel_m360 entry, and the channel becomes
		// bravitor_m360.
		zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/YDChannel_m360"));
		zip.close();
		// The log is cleared so the check below sees only the second init.
		ShadowLog.clear();
		start();
		assertTrue(ShadowLog.getLogsForTag("DCTracking").stream().anyMatch(
				l -> l.msg.equals("initWithAppIdAndChannelId appId=dc-7 channelId=bravitor_m360")));
		assertTrue(YdPay.getInstance().isSDKInitSuccess());
		assertEquals("app-u8", YdPay.APPID);
		info.sourceDir = sourceDir;
	}

	/** Job 2: a landscape game opens the window landscape; wrong password and cancel give "fail", success uid and name. */
	@Test
	@Config(qualifiers = "land")
	public void loginTellsHostUidOrFail() throws Exception {
		AccountServer.Account acc = account("player22", "secret1", "13800000022");
		start();
		LoginSDKActivity w = window(0);
		// The wrong password adds "login fail" (size 2), and the right one adds the login entry
		// (size 3).
		typeAndLogin(w, "player22", "wrong11");
		waitFor(() -> got().size() == 2);
		typeAndLogin(w, "player22", "secret1");
		waitFor(() -> got().size() == 3);
		// Destroying the window after a success adds nothing; destroying the second window, which
		// had no login, adds the final "login fail".
		loginWindow.pause().stop().destroy();
		window(0);
		loginWindow.pause().stop().destroy();
		assertEquals(Arrays.asList(INIT, "login fail", "login {\"uid\":\"" + acc.uid + "\",\"key\":\"player22\"}", "login fail"), got());
	}

	/** Rule: a second login success within the interval is dropped, a later one is sent; an empty uid sends nothing. */
	@Test
	public void repeatedOrEmptyLoginSuccess() throws Exception {
		start();
		// login() registers the static callback, which the test then calls directly.
		user.login();
		YDAccountModel a = new YDAccountModel("u-9", "player09", "", "");
		LoginSDKActivity.getLoginCallback().onSuccess(0, a);
		// The second success, right after the first, is dropped.
		LoginSDKActivity.getLoginCallback().onSuccess(0, a);
		// An empty uid sends nothing.
		LoginSDKActivity.getLoginCallback().onSuccess(0, new YDAccountModel("", "player10", "", ""));
		// After 600 ms the same account's success is sent again, which gives two login entries.
		Thread.sleep(600);
		LoginSDKActivity.getLoginCallback().onSuccess(0, a);
		String ok = "login {\"uid\":\"u-9\",\"key\":\"player09\"}";
		assertEquals(Arrays.asList(INIT, ok, ok), got());
	}

	/** Job 3: logout and switchLogin tell the host, and so does a switch from the user centre. */
	@Test
	public void logoutAndSwitchTellHost() throws Exception {
		loggedIn("player23");
		// logout adds "logout", and switchLogin adds "switch".
		user.logout();
		user.switchLogin();
		View ball = null;
		// The floating ball is the window holding yd_fb_view_icon; if no window holds it, ball
		// stays null and the click below throws.
		for (View v : windows()) {
			if (v.findViewById(ResUtils.getId("yd_fb_view_icon")) != null) {
				ball = v;
			}
		}
		// The account menu opens the user centre, a window whose first child is a WebView.
		ball.findViewById(ResUtils.getId("yd_menu_account_id")).performClick();
		idle();
		for (View v : windows()) {
			// The switch is sent through the page's JS bridge, adding the second "switch".
			if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof WebView) {
				WebView web = (WebView) ((ViewGroup) v).getChildAt(0);
				((JsBridge.NativeInterface) shadowOf(web).getJavascriptInterface(JsBridge.INTERFACE_NAME)).invoke("switchAccount", "{}");
			}
		}
		idle();
		// Entries 0 and 1 are INIT and the login, so the list is read from 2.
		assertEquals(Arrays.asList("logout", "switch", "switch"), got().subList(2, got().size()));
	}

	/** Job 4: pay before login opens nothing; after login the checkout gets order and uid, and the outcome reaches the host. */
	@Test
	public void payOutcomeReachesHost() throws Exception {
		AccountServer.Account acc = account("player24", "secret1", "13800000024");
		start();
		// Before login, the pay call starts no activity.
		pay.pay(new PayParams("o-early", "元宝x60", 600, "srv=1"));
		assertNull(shadowOf(host).getNextStartedActivity());
		typeAndLogin(window(1), "player24", "secret1");
		waitFor(() -> got().size() == 2);
		Thread.sleep(250); // YdPay ignores a pay within 200 ms of the last one
		pay.pay(new PayParams("o-u8", "元宝x60", 600, "srv=1"));
		// The checkout intent carries the order id, the logged-in uid, YD_PRODUCTNO and the price
		// as given.
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals("o-u8", i.getStringExtra("orderId"));
		assertEquals(acc.uid, i.getStringExtra("userId"));
		assertEquals("P-60", i.getStringExtra("productNo"));
		assertEquals(600, i.getIntExtra("price", 0));
		YdCheckoutActivity c = Robolectric.buildActivity(YdCheckoutActivity.class, i).setup().get();
		assertEquals("江湖支付", ((TextView) c.findViewById(ResUtils.getId("title_text"))).getText().toString());
		LinearLayout ways = (LinearLayout) c.findViewById(ResUtils.getId("activity_user_order_info_channel_list"));
		// The four pay channels are added asynchronously.
		waitFor(() -> ways.getChildCount() == 4);
		Thread.sleep(250);
		ways.getChildAt(3).performClick(); // 银联支付: the web pay page
		Intent[] page = new Intent[1];
		// The array lets the lambda keep the intent it reads.
		waitFor(() -> (page[0] = shadowOf(c).getNextStartedActivity()) != null);
		YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, page[0]).setup().get();
		WebView wv = (WebView) web.findViewById(ResUtils.getId("contenter"));
		// The order is marked paid before the page is sent to its return URL with orderNo, which
		// finishes the web page with a result.
		PayServer.markPaid("o-u8");
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, PayServer.order("o-u8").returnUrl + "?orderNo=o-u8");
		// Robolectric does not deliver activity results by itself, so the web page's result is
		// handed to the checkout here.
		shadowOf(c).receiveResult(page[0], shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		waitFor(() -> got().size() == 3);
		String r = got().get(2);
		// The host gets "pay 200", the order JSON, the order id and the price.
		assertTrue(r, r.startsWith("pay 200 {") && r.contains("\"orderId\":\"o-u8\"") && r.endsWith("} o-u8 600"));
	}

	/** Job 5: exit asks first; cancel only closes the dialog, confirm finishes the game and ends the process. */
	@Test
	public void exitAsksFirst() throws Exception {
		start();
		user.exit();
		// exit() shows an AlertDialog titled "是否退出".
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否退出", shadowOf(d).getTitle().toString());
		// The negative button only closes the dialog.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(d.isShowing());
		assertFalse(host.isFinishing());

		user.exit();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button finishes the host activity and kills the process, which
		// ShadowProcess records.
		idle();
		assertTrue(host.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Job 6: the host's pause/resume hide and show the ball, activity result 3333 shows it again, back finishes. */
	@Test
	public void activityEventsReachTheSdks() throws Exception {
		loggedIn("player26");
		// The lifecycle calls go through U8SDK, the way the host sends them.
		U8SDK host8 = U8SDK.getInstance();
		// Pause hides the ball and resume shows it again.
		host8.onPause();
		idle();
		assertFalse(ballShown());
		host8.onResume();
		idle();
		assertTrue(ballShown());
		host8.onPause();
		idle();
		// Result code 3333 shows the ball even though the host is still paused.
		host8.onActivityResult(3333, 0, null);
		assertTrue(ballShown());
		// Back finishes the host.
		host8.onBackPressed();
		assertTrue(host.isFinishing());
	}

	/** Job 7: the application hooks run; only "exit" is supported; the pay channel is BRAVITOR. */
	@Test
	public void applicationHooksAndSupport() throws Exception {
		// The hooks are called in attach, create and configuration-change order; the test only
		// checks that they return.
		BraviTorApplication hooks = new BraviTorApplication();
		Application app = RuntimeEnvironment.getApplication();
		hooks.onProxyAttachBaseContext(app, app.getBaseContext());
		hooks.onProxyCreate();
		hooks.onProxyConfigurationChanged(app.getResources().getConfiguration());
		start();
		// Of the names tried, only "exit" is supported by either object.
		assertTrue(user.isSupportMethod("exit"));
		assertFalse(user.isSupportMethod("login"));
		assertTrue(pay.isSupportMethod("exit"));
		assertFalse(pay.isSupportMethod("pay"));
		assertEquals("BRAVITOR", pay.getChannel());
	}
}
