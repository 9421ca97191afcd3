/*
 * Tests the user centre: the floating ball's menu, drag versus tap on the ball and on the tip
 * icon, the JS bridge handlers the page calls, switching account, and refreshing from the error
 * page. Touches go through dispatchTouchEvent on window roots taken from windows(). Page calls go
 * through the bridge object the web view registered under JsBridge.INTERFACE_NAME, and the reply
 * is read as the last JavaScript the web view evaluated.
 */
package com.dataeye.ydaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.jsbridge.JsBridge;
import com.dataeye.ydaccount.ui.UserCenterTipView;
import com.dataeye.ydaccount.util.security.MD5Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AccountServer;

public class UserCenterTest extends AccountTestBase {

	/**
	 * Set by loggedIn and used for the uid checks and for server-side changes.
	 */
	private AccountServer.Account acc;

	private void loggedIn() throws Exception {
		acc = account("player06", "secret1", "13800000006");
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player06", "secret1");
		waitForResult();
		assertTrue(ballShown());
	}

	/**
	 * The first window that holds the ball icon, or null when there is none.
	 */
	private static View ball() {
		for (View v : windows()) {
			if (v.findViewById(ResUtils.getId("yd_fb_view_icon")) != null) {
				return v;
			}
		}
		return null;
	}

	private static void tap(View v) {
		touch(v, 0, 0);
	}

	/** A touch whose window follows the finger by dx, dy: the point in the view stays, the screen point moves. */
	private static void touch(View v, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t + 50, action, 5 + dx, 5 + dy, 0);
			// offsetLocation cancels the move in view coordinates, so getX and getY stay at 5
			// while the raw screen point moves by dx and dy. With dx = dy = 0 the gesture is a
			// plain tap.
			e.offsetLocation(-dx, -dy);
			v.dispatchTouchEvent(e);
		}
		// Moves the clock forward 400 ms so that delayed work from the gesture runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private String callJs(String handler, String data) {
		WebView web = webView();
		JsBridge.NativeInterface bridge = (JsBridge.NativeInterface) shadowOf(web).getJavascriptInterface(JsBridge.INTERFACE_NAME);
		bridge.invoke(handler, data);
		idle();
		// The reply the handler evaluated, for example callback({...}) for getUserInfo.
		return shadowOf(web).getLastEvaluatedJavascript();
	}

	@Test
	public void ballMenuOpensEachUserCentrePage() throws Exception {
		loggedIn();
		tap(ball());
		View menu = ball().findViewById(ResUtils.getId("yd_lin_floatball_menu"));
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Each menu item id paired with the page path it opens. Every page except the account page
		// must also carry uid.
		String[][] items = {{"yd_menu_account_id", "v3/userCenter.html?userName=player06&appID=" + APP_ID},
				{"yd_menu_customer_id", "v3/customerService.html?appID=" + APP_ID},
				{"yd_menu_recommed_id", "v3/recommendGame.html?appID=" + APP_ID},
				{"yd_menu_email_id", "v3/mailList.html?appID=" + APP_ID}};
		for (String[] item : items) {
			ball().findViewById(ResUtils.getId(item[0])).performClick();
			idle();
			String url = shadowOf(webView()).getLastLoadedUrl();
			assertTrue(url, url.startsWith("https://user.portal.example/" + item[1]));
			assertTrue(url, item[0].contains("account") || url.contains("uid=" + acc.uid));
			// close removes the web view's window before the next item is tapped.
			callJs("close", "{}");
			assertNull(webView());
		}
		assertTrue(ballShown());
	}

	@Test
	public void draggingTheBallOpensNoMenu() throws Exception {
		loggedIn();
		touch(ball(), 200, 300);
		assertEquals(View.GONE, ball().findViewById(ResUtils.getId("yd_lin_floatball_menu")).getVisibility());
	}

	@Test
	public void tipIconShowsAndOnlyATapOpensTheUserCentre() throws Exception {
		final List<Integer> sent = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				sent.add(m.what);
			}
		};
		setStatic(UserCenterTipView.class, "tipViewInstance", null);
		UserCenterTipView.getInstance(RuntimeEnvironment.getApplication(), handler).show();
		View icon = ((ViewGroup) windows().get(windows().size() - 1)).getChildAt(0);
		assertTrue(icon instanceof ImageView);
		touch(icon, 200, 300);
		assertTrue(sent.isEmpty());
		touch(icon, 0, 0);
		assertEquals(Arrays.asList(1), sent);
	}

	@Test
	public void jsBridgeHandlers() throws Exception {
		loggedIn();
		ball().findViewById(ResUtils.getId("yd_menu_account_id")).performClick();
		idle();

		String js = callJs("getUserInfo", "{}");
		// Strips "callback(" and the closing parenthesis to get the JSON argument.
		JSONObject info = new JSONObject(js.substring("callback(".length(), js.length() - 1));
		assertEquals("player06", info.getString("userName"));
		assertEquals(acc.uid, info.getString("uid"));
		assertEquals(APP_ID, info.getString("appID"));
		assertEquals(OPEN_KEY, info.getString("openKey"));

		// updateAccount changes both cur_account and the remembered entry under this uid.
		assertEquals("callback()", callJs("updateAccount", "{\"tel\":\"13900000009\",\"userName\":\"renamed06\"}"));
		assertEquals("13900000009", curAccount().getString("tel"));
		assertEquals("renamed06", curAccount().getString("userName"));
		JSONObject stored = new JSONObject((String) prefs().get("account_password")).getJSONObject(acc.uid);
		assertEquals("renamed06", stored.getString("userName"));

		callJs("setAutoLogin", "{\"state\":true}");
		assertTrue(pref("auto_logined"));
		callJs("setAutoLogin", "{\"state\":false}");
		assertFalse(pref("auto_logined"));

		// openAdvUrl closes the user centre and starts an activity with the URL as its data.
		callJs("openAdvUrl", "{\"url\":\"https://shop.example/item\"}");
		assertNull(webView());
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://shop.example/item", opened.getDataString());
	}

	@Test
	public void webPasswordChangeStoredAsLoginStoresItAndAutoLoginWorks() throws Exception {
		loggedIn();
		ball().findViewById(ResUtils.getId("yd_menu_account_id")).performClick();
		idle();
		acc.passwd = MD5Utils.md5("secret2"); // the page changed it on the server
		// The server hash already changed, so the auto login below succeeds only if this update
		// stored the same hash.
		callJs("updateAccount", "{\"password\":\"secret2\"}");
		assertEquals(acc.passwd, curAccount().getString("passwd"));
		assertEquals(acc.passwd, new JSONObject((String) prefs().get("account_password")).getJSONObject(acc.uid).getString("passwd"));
		callJs("setAutoLogin", "{\"state\":true}");
		YDAccount.logout(host);
		idle();
		results.clear();
		openLogin();
		waitForResult();
		assertEquals("success 0 " + acc.uid + " player06 ", results.get(0));
	}

	@Test
	public void switchAccountLogsOutAndReopensLogin() throws Exception {
		loggedIn();
		final List<String> switched = new ArrayList<String>();
		// Receives the model of the account being switched away from.
		YDAccount.registerSwitchUserCallback(m -> switched.add(m.uid + " " + m.accountName));
		ball().findViewById(ResUtils.getId("yd_menu_account_id")).performClick();
		idle();
		callJs("switchAccount", "{}");
		assertEquals(0, ballWindows());
		assertNull(webView());
		assertFalse(pref("login_status"));
		// cur_account is reset to an empty JSON object, not removed.
		assertEquals("{}", prefs().get("cur_account"));
		assertEquals(1, switched.size());
		Intent again = shadowOf(host).getNextStartedActivity();
		assertEquals(LoginSDKActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void refreshLeavesTheErrorPage() throws Exception {
		loggedIn();
		ball().findViewById(ResUtils.getId("yd_menu_account_id")).performClick();
		idle();
		// the page fails to load twice: the second time the error page shows
		shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "offline", "https://user.portal.example/");
		shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "offline", "https://user.portal.example/");
		// After the second error the web view window is gone, and a window holding refresh_id
		// takes its place.
		assertNull(webView());
		View error = null;
		for (View v : windows()) {
			if (v.findViewById(ResUtils.getId("refresh_id")) != null) {
				error = v;
			}
		}
		assertNotNull(error);
		// Refresh opens the web view again and reloads the user centre page.
		error.findViewById(ResUtils.getId("refresh_id")).performClick();
		assertNotNull(webView());
		assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("userCenter.html"));
	}
}
