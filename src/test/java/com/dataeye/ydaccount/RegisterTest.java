/*
 * Tests account creation and recovery from the login window: quick register, where the server
 * picks the name; register, with a chosen name; and password retrieval by SMS code. Each is
 * followed by an automatic login. The callback type tells the flows apart: 3 for quick register, 1
 * for register, 2 for retrieve, and 0 for the login that follows, so every success leaves two
 * entries in results. The failure tests check the error code and message from AccountServer and
 * that no login state is stored.
 */
package com.dataeye.ydaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.ui.BindingPhoneFragment;
import com.dataeye.ydaccount.ui.RegistFragment;
import com.dataeye.ydaccount.ui.RetrieveFragment;
import com.dataeye.ydaccount.util.security.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

public class RegisterTest extends AccountTestBase {

	/**
	 * Sets the text of the EditText found under the given resource name.
	 */
	private void type(LoginSDKActivity a, String id, String text) {
		this.<EditText>view(a, id).setText(text);
	}

	@Test
	public void quickRegisterCreatesAccountAndLogsIn() throws Exception {
		LoginSDKActivity a = openLogin();
		view(a, "quick_register").performClick();
		// Two callbacks: the quick registration, then the login that follows it.
		waitFor(() -> results.size() == 2);
		// The name is read back from cur_account, because the server chose it.
		String name = curAccount().getString("userName");
		AccountServer.Account acc = AccountServer.find(name);
		// type 3 hands on the password the server gave (the stored "passwd")
		assertEquals("success 3 " + acc.uid + " " + name + " " + acc.passwd, results.get(0));
		assertEquals("success 0 " + acc.uid + " " + name + " ", results.get(1));
		assertEquals(acc.passwd, curAccount().getString("passwd"));
		assertTrue(pref("login_status"));
		// The login leaves the bind-phone prompt showing in the window.
		assertTrue(fragment(a) instanceof BindingPhoneFragment);

		// a second tap, once quick-registered, goes to Register
		LoginSDKActivity b = openLogin();
		view(b, "quick_register").performClick();
		idle();
		assertTrue(fragment(b) instanceof RegistFragment);
	}

	@Test
	public void quickRegisterFailureReEnablesTheButton() throws Exception {
		// Makes the next registOne.do request fail, which the SDK reports as code 500.
		AccountServer.failNext("usr/registOne.do");
		LoginSDKActivity a = openLogin();
		Button quick = view(a, "quick_register");
		quick.performClick();
		// The button is disabled while the request is in flight and enabled again after the
		// failure.
		assertFalse(quick.isEnabled());
		waitForResult();
		assertEquals("error 3 500 服务器繁忙", results.get(0));
		assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
		assertTrue(quick.isEnabled());
		// is_quick_register stays false, so a later tap quick-registers again instead of opening
		// Register.
		assertFalse(pref("is_quick_register"));
	}

	@Test
	public void registerCreatesAccountThenLogsIn() throws Exception {
		LoginSDKActivity a = openLogin();
		view(a, "register").performClick();
		idle();
		type(a, "user_edit", "newbie01");
		type(a, "pwd_edit", "abc12345");
		type(a, "confirm_pwd_edit", "abc12346");
		view(a, "btn_regist").performClick();
		// The mismatch is caught locally: an error on the confirm field and no callback.
		assertEquals("两次输入的密码不一致", this.<EditText>view(a, "confirm_pwd_edit").getError().toString());
		type(a, "confirm_pwd_edit", "abc12345");
		view(a, "btn_regist").performClick();
		waitFor(() -> results.size() == 2);
		AccountServer.Account acc = AccountServer.find("newbie01");
		// The server stores the MD5 of the chosen password.
		assertEquals(MD5Utils.md5("abc12345"), acc.passwd);
		assertEquals("success 1 " + acc.uid + " newbie01 ", results.get(0));
		assertEquals("success 0 " + acc.uid + " newbie01 ", results.get(1));
		assertEquals("newbie01", curAccount().getString("userName"));
	}

	@Test
	public void registerTakenNameFails() throws Exception {
		// The name already exists on the server, so registration fails with code 1002 and no login
		// follows.
		account("newbie01", "abc12345", "");
		LoginSDKActivity a = openLogin();
		view(a, "register").performClick();
		idle();
		type(a, "user_edit", "newbie01");
		type(a, "pwd_edit", "abc12345");
		type(a, "confirm_pwd_edit", "abc12345");
		view(a, "btn_regist").performClick();
		waitForResult();
		assertEquals("error 1 1002 帐号已存在", results.get(0));
		assertFalse(pref("login_status"));
	}

	@Test
	public void retrievePasswordResetsAndLogsIn() throws Exception {
		AccountServer.Account acc = account("player02", "oldpass1", "13800000002");
		LoginSDKActivity a = openLogin();
		view(a, "retrieve_password").performClick();
		idle();
		assertTrue(fragment(a) instanceof RetrieveFragment);
		type(a, "phone", "138000");
		view(a, "get_code").performClick();
		// Six digits are refused locally as a phone number. The full 11-digit number is accepted
		// and a code is sent.
		assertEquals("手机号格式不正确", this.<EditText>view(a, "phone").getError().toString());
		type(a, "phone", "13800000002");
		view(a, "get_code").performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Sending the code produces no callback.
		assertTrue(results.isEmpty());
		// AccountServer keeps the last code sent to each phone number.
		type(a, "verifyCode", AccountServer.lastCode("13800000002"));
		type(a, "new_pwd_edit", "newpass1");
		type(a, "confirm_pwd_edit", "newpass1");
		view(a, "btn_confirm").performClick();
		waitFor(() -> results.size() == 2);
		assertEquals(MD5Utils.md5("newpass1"), acc.passwd);
		assertEquals("success 2 " + acc.uid + " player02 ", results.get(0));
		assertEquals("success 0 " + acc.uid + " player02 ", results.get(1));
		assertTrue(a.isFinishing());
		// Tearing down the finished window adds no callback beyond the two results.
		loginWindow.pause().stop().destroy();
		assertEquals(2, results.size());
	}

	@Test
	public void retrieveWithWrongCodeFails() throws Exception {
		account("player02", "oldpass1", "13800000002");
		LoginSDKActivity a = openLogin();
		view(a, "retrieve_password").performClick();
		idle();
		type(a, "phone", "13800000002");
		// No code was ever requested, so 000000 is refused with 1005 and the stored hash stays
		// that of oldpass1.
		type(a, "verifyCode", "000000");
		type(a, "new_pwd_edit", "newpass1");
		type(a, "confirm_pwd_edit", "newpass1");
		view(a, "btn_confirm").performClick();
		waitForResult();
		assertEquals("error 2 1005 验证码错误", results.get(0));
		assertEquals(MD5Utils.md5("oldpass1"), AccountServer.find("player02").passwd);
	}
}
