/*
 * Base class for the account SDK tests. Before each test it installs AccountServer with one app
 * and resets the static fields that hold the login window state, the floating ball, the user
 * centre and the JS bridge. It also builds a plain host activity that plays the game's part.
 * Subclasses call openLogin to start the login window the way a game does, drive its views by
 * resource name, and pump the main looper with idle or waitFor while replies arrive. The callback
 * turns every result into one string in results, and the prefs, window and ball helpers read back
 * what the SDK stored and showed.
 */
package com.dataeye.ydaccount;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerImpl;
import android.webkit.WebView;
import android.widget.EditText;

import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.listener.YDAccountCallback;
import com.dataeye.ydaccount.ui.FloatView;
import com.dataeye.ydaccount.ui.UserCenterWebView;
import com.dataeye.ydaccount.ui.WebViewJsFunction;
import com.dataeye.ydaccount.util.security.MD5Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import standin.AccountServer;

/** Shared set-up: the account stand-in, a host game activity, a recording callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

	/**
	 * Registered with AccountServer in setUp and passed to YDAccount.login, so the server accepts
	 * this app.
	 */
	static final String APP_ID = "20001";
	static final String OPEN_KEY = "open-key-1";

	protected Activity host;
	protected ActivityController<LoginSDKActivity> loginWindow;
	/**
	 * Filled only by callback, one string per call in call order. Tests clear it before a second
	 * login in the same test.
	 */
	protected final List<String> results = new ArrayList<String>();
	protected final YDAccountCallback callback = new YDAccountCallback() {
		public void onSuccess(int type, YDAccountModel a) {
			// The password is appended last, so when it is empty the string ends in a space, for
			// example "success 0 <uid> player01 ".
			results.add("success " + type + " " + a.uid + " " + a.accountName + " " + a.password);
		}

		public void onError(int type, int code, String msg) {
			results.add("error " + type + " " + code + " " + msg);
		}

		public void onCancel() {
			results.add("cancel");
		}
	};

	@Before
	public void setUpAccount() throws Exception {
		AccountServer.install();
		AccountServer.addApp(APP_ID, OPEN_KEY);
		// the SDK keeps its screens and singletons in statics; a new test starts without them
		setStatic(LoginSDKActivity.class, "mUserCenterWebView", null);
		setStatic(LoginSDKActivity.class, "mFloatViewInstance", null);
		setStatic(LoginSDKActivity.class, "isInitSuccess", false);
		setStatic(LoginSDKActivity.class, "login_flag", false);
		setStatic(LoginSDKActivity.class, "mToShowAdv", false);
		// advImageMap is cleared in place instead of being replaced by reflection.
		LoginSDKActivity.advImageMap.clear();
		setStatic(UserCenterWebView.class, "mUserCenterWebView", null);
		setStatic(WebViewJsFunction.class, "mPayJsBridgeInstance", null);
		setStatic(FloatView.class, "mFloatViewInstance", null);
		// Makes overlay permission checks pass, so the ball's window can be added.
		ShadowSettings.setCanDrawOverlays(true);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The ball's hide timer outlives a test; stop it so it cannot reach the next test's windows. */
	@After
	public void stopBallTimer() throws Exception {
		Field f = FloatView.class.getDeclaredField("mFloatViewInstance");
		f.setAccessible(true);
		Object ball = f.get(null);
		// Only when a ball exists and its timer has been started.
		if (ball != null && getField(ball, "mTimer") != null) {
			((java.util.Timer) getField(ball, "mTimer")).cancel();
		}
	}

	/**
	 * Writes a static field through reflection, ignoring private access. Tests pass null or false
	 * to reset it.
	 */
	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Searches only the object's own class, so a field declared in a superclass is not found.
	 */
	static Object getField(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** What a game does: YDAccount.login, then the login window the SDK starts. */
	protected LoginSDKActivity openLogin() {
		YDAccount.login(host, APP_ID, OPEN_KEY, callback, YDAccount.ORIENTATION_PORTRAIT);
		// Robolectric does not launch started activities, so the intent is taken from the host's
		// shadow and the login window is built from it and run through setup.
		Intent intent = shadowOf(host).getNextStartedActivity();
		loginWindow = Robolectric.buildActivity(LoginSDKActivity.class, intent).setup();
		// Runs whatever setup posted to the main looper before the window is handed back.
		idle();
		return loginWindow.get();
	}

	protected static AccountServer.Account account(String name, String pwd, String tel) {
		// The server keeps the MD5 of the password, the same form the tests later compare against
		// the stored passwd.
		return AccountServer.addAccount(name, MD5Utils.md5(pwd), tel);
	}

	protected void typeAndLogin(Activity a, String user, String pwd) {
		this.<EditText>view(a, "username").setText(user);
		this.<EditText>view(a, "password").setText(pwd);
		view(a, "login").performClick();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(Activity a, String name) {
		// Looks the id up by name through ResUtils. Returns null when this activity has no such
		// view.
		return (T) a.findViewById(ResUtils.getId(name));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (network replies arrive on it). */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			idle();
			Thread.sleep(20);
		}
		// A final idle after the condition holds, so work posted in the same turn (toasts,
		// finishing) runs before the assertions.
		idle();
	}

	protected void waitForResult() throws Exception {
		waitFor(() -> !results.isEmpty());
	}

	protected static Map<String, ?> prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll();
	}

	protected static JSONObject curAccount() throws Exception {
		// cur_account holds the current account as a JSON string. This fails if the key is
		// missing.
		return new JSONObject((String) prefs().get("cur_account"));
	}

	protected static Object fragment(LoginSDKActivity a) {
		// The fragment that currently fills the login window's content container.
		return a.getSupportFragmentManager().findFragmentById(ResUtils.getId("content"));
	}

	protected static boolean pref(String key) {
		// False for a missing key and for any value that is not Boolean.TRUE.
		return Boolean.TRUE.equals(prefs().get(key));
	}

	/** Windows the SDK added through the window manager (floating ball, user centre). */
	protected static List<View> windows() {
		// The application's window manager, whose shadow keeps the list of views added through it.
		WindowManagerImpl wm = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
	}

	/** The user centre's web view, when its window is open. */
	protected static WebView webView() {
		for (View v : windows()) {
			// Takes the first window whose root is a ViewGroup with a WebView as its first child.
			if (v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildAt(0) instanceof WebView) {
				return (WebView) ((android.view.ViewGroup) v).getChildAt(0);
			}
		}
		return null;
	}

	protected static boolean ballShown() {
		for (View v : windows()) {
			// A ball counts as shown only when its window is VISIBLE. ballWindows counts such
			// windows whatever their visibility, so a second ball left hidden would still be
			// caught.
			if (v.findViewById(ResUtils.getId("yd_fb_view_icon")) != null && v.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	protected static int ballWindows() {
		int n = 0;
		for (View v : windows()) {
			if (v.findViewById(ResUtils.getId("yd_fb_view_icon")) != null) {
				n++;
			}
		}
		return n;
	}
}
