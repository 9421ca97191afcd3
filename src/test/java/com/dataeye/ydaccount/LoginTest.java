package com.dataeye.ydaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dataeye.ydaccount.activity.LoginSDKActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

public class LoginTest extends AccountTestBase {

	@Test
	public void loginStoresAccountAndShowsBall() throws Exception {
		AccountServer.Account acc = account("player01", "secret1", "13800000001");
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player01", "secret1");
		waitForResult();
		assertEquals("success 0 " + acc.uid + " player01 ", results.get(0));
		assertEquals("欢迎 player01 回来", ShadowToast.getTextOfLatestToast());
		assertEquals(acc.uid, curAccount().getString("uid"));
		assertTrue(pref("login_status"));
		assertTrue(a.isFinishing());
		assertTrue(ballShown());
	}

	@Test
	public void wrongPasswordToastsAndReportsError() throws Exception {
		account("player01", "secret1", "13800000001");
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player01", "wrong11");
		waitForResult();
		assertEquals("error 0 1001 帐号或密码错误", results.get(0));
		assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(pref("login_status"));
		assertFalse(a.isFinishing());
	}
}
