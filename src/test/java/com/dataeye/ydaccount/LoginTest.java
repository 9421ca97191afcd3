/*
 * Tests the login window: a correct login, the local field checks, a wrong password, the
 * remembered-account list and auto login on the next open. Each test seeds AccountServer, types
 * into the form by view name and waits for the callback string. It then checks the toast, the
 * stored prefs, whether the window finished and whether the ball shows.
 */
package com.dataeye.ydaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.util.security.MD5Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

public class LoginTest extends AccountTestBase {

	@Test
	public void loginStoresAccountAndShowsBall() throws Exception {
		AccountServer.Account acc = account("player01", "secret1", "13800000001");
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player01", "secret1");
		waitForResult();
		// Type 0 is a plain login, whose password part is empty, hence the trailing space.
		assertEquals("success 0 " + acc.uid + " player01 ", results.get(0));
		assertEquals("欢迎 player01 回来", ShadowToast.getTextOfLatestToast());
		assertEquals(acc.uid, curAccount().getString("uid"));
		assertEquals(MD5Utils.md5("secret1"), curAccount().getString("passwd"));
		assertTrue(pref("login_status"));
		assertTrue(a.isFinishing());
		assertTrue(ballShown());
		// Tearing down the finished window must not fire a further callback, so results still
		// holds one entry.
		loginWindow.pause().stop().destroy();
		assertEquals(1, results.size());
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
		account("player01", "secret1", "13800000001");
		LoginSDKActivity a = openLogin();
		// Empty fields are refused locally with an error on the field, so only the third attempt
		// reaches the server and produces the single result.
		typeAndLogin(a, "", "secret1");
		assertEquals("请输入帐号", this.<EditText>view(a, "username").getError().toString());
		typeAndLogin(a, "player01", "");
		assertEquals("请输入密码", this.<EditText>view(a, "password").getError().toString());
		typeAndLogin(a, "player01", "wrong11");
		waitForResult();
		assertEquals("error 0 1001 帐号或密码错误", results.get(0));
		assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(pref("login_status"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void rememberedAccountsNewestFirstAndPlaceholderLogsIn() throws Exception {
		// Builds the account_password value the login window reads: a JSON object keyed by uid,
		// with loginTime 1000, 1001 and 1002, so gamma01 is the newest.
		JSONObject list = new JSONObject();
		String[] names = {"alpha01", "beta01", "gamma01"};
		for (int i = 0; i < names.length; i++) {
			AccountServer.Account acc = account(names[i], "pw" + names[i], "1380000000" + i);
			list.put(acc.uid, new JSONObject().put("uid", acc.uid).put("userName", names[i])
					.put("passwd", acc.passwd).put("tel", acc.tel).put("loginTime", 1000 + i));
		}
		android.preference.PreferenceManager.getDefaultSharedPreferences(host).edit()
				.putString("account_password", list.toString()).commit();
		LoginSDKActivity a = openLogin();
		// The newest account fills the username field. The drop-down lists the rest newest first:
		// beta01 at 0, then alpha01 at 1.
		assertEquals("gamma01", this.<EditText>view(a, "username").getText().toString());
		view(a, "recoreded_username").performClick();
		PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list2 = (ListView) pop.getContentView();
		assertEquals(2, list2.getAdapter().getCount());
		assertEquals("beta01", list2.getAdapter().getItem(0));
		assertEquals("alpha01", list2.getAdapter().getItem(1));
		// Picking position 1 (alpha01) fills the password field with eight asterisks. The login
		// still succeeds, so the stored passwd is what gets sent.
		list2.performItemClick(null, 1, 1);
		assertEquals("alpha01", this.<EditText>view(a, "username").getText().toString());
		assertEquals("********", this.<EditText>view(a, "password").getText().toString());
		view(a, "login").performClick();
		waitForResult();
		assertTrue(results.get(0), results.get(0).endsWith(" alpha01 "));
	}

	@Test
	public void autoLoginWhenSwitchedOn() throws Exception {
		AccountServer.Account acc = account("player01", "secret1", "13800000001");
		LoginSDKActivity a = openLogin();
		// Auto login is switched on before logging in. After logout, opening the window logs in
		// again without any typing.
		view(a, "autologin").performClick();
		typeAndLogin(a, "player01", "secret1");
		waitForResult();
		assertTrue(pref("auto_logined"));
		YDAccount.logout(host);
		idle();
		results.clear();
		openLogin();
		waitForResult();
		assertEquals("success 0 " + acc.uid + " player01 ", results.get(0));
		assertTrue(pref("login_status"));
	}
}
