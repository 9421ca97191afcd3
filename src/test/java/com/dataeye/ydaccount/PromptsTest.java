/*
 * Tests the screens the login window shows after a successful login: the bind-phone prompt for an
 * account with no phone number, the real-name form when AccountServer asks for it, and the advert
 * screen. Each test checks which fragment fills the content area and the prefs that limit a prompt
 * to once a day. It also checks that leaving the screen finishes the window and shows the ball.
 */
package com.dataeye.ydaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.ui.AdvFragment;
import com.dataeye.ydaccount.ui.BindingPhoneFragment;
import com.dataeye.ydaccount.ui.RealNameFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AccountServer;

public class PromptsTest extends AccountTestBase {

	@Test
	public void bindPhonePromptOncePerDay() throws Exception {
		// An empty tel leaves the account without a phone, which is what brings up
		// BindingPhoneFragment.
		account("player03", "secret1", "");
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player03", "secret1");
		waitForResult();
		assertTrue(fragment(a) instanceof BindingPhoneFragment);
		// The prompt's date is stored in yyyyMMdd form, and the second login on the same date
		// below skips the prompt.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs().get("ydaccount_login_date"));
		view(a, "yd_bind_talk_to_next_time").performClick();
		assertTrue(a.isFinishing());
		assertTrue(ballShown());

		LoginSDKActivity b = openLogin();
		typeAndLogin(b, "player03", "secret1");
		// Two callbacks in all. Window b finishes without showing the bind fragment.
		waitFor(() -> results.size() == 2);
		assertTrue(b.isFinishing());
		assertFalse(fragment(b) instanceof BindingPhoneFragment);
	}

	@Test
	public void bindNowOpensTheBindPhonePage() throws Exception {
		account("player04", "secret1", "");
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player04", "secret1");
		waitForResult();
		view(a, "yd_bind_bind_immediately").performClick();
		idle();
		assertTrue(a.isFinishing());
		String url = shadowOf(webView()).getLastLoadedUrl();
		// Bind now closes the window and opens the user centre web view on the bindPhone page,
		// with this user name and app id.
		assertTrue(url, url.startsWith("https://user.game.example/v3/bindPhone.html?userName=player04&appID=" + APP_ID));
	}

	@Test
	public void realNameFormWhenTheLoginReplyAsksForIt() throws Exception {
		AccountServer.setRealNameRequired(true);
		AccountServer.Account acc = account("player04", "secret1", "13800000004");
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player04", "secret1");
		waitForResult();
		assertTrue(fragment(a) instanceof RealNameFragment);
		this.<EditText>view(a, "real_name").setText("张三");
		// A 10-digit number is refused by the local field check, so nothing is sent and the
		// server's identityNo stays null. The 18-digit number is sent.
		this.<EditText>view(a, "realname_number").setText("1101011990");
		view(a, "btn_binding").performClick();
		assertEquals("身份证号位数不正确", this.<EditText>view(a, "realname_number").getError().toString());
		assertNull(acc.identityNo);
		this.<EditText>view(a, "realname_number").setText("110101199001011234");
		view(a, "btn_binding").performClick();
		waitFor(a::isFinishing);
		assertEquals("110101199001011234", acc.identityNo);
		assertTrue(ballShown());
	}

	@Test
	public void advertsDownloadedCachedAndShownOncePerDay() throws Exception {
		AccountServer.setAdverts(2, "gameA", "gameB");
		account("player05", "secret1", "13800000005");
		LoginSDKActivity a = openLogin();
		// The images download while the login window is open, before any login. advImageMap is
		// keyed by each image's MD5, and the cache directory ends up with one file per image.
		waitFor(() -> LoginSDKActivity.advImageMap.size() == 2);
		File cache = new File(AdvFragment.getCachedAdvPath(RuntimeEnvironment.getApplication()));
		assertEquals(2, cache.listFiles().length);
		typeAndLogin(a, "player05", "secret1");
		waitForResult();
		assertTrue(fragment(a) instanceof AdvFragment);
		LinearLayout banner = view(a, "banner");
		assertEquals(2, banner.getChildCount());
		// This date uses yyyy-MM-dd, unlike the bind prompt's yyyyMMdd. shown_adv_ids must contain
		// every image key that was shown.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs().get("shown_adv_date"));
		String shown = (String) prefs().get("shown_adv_ids");
		for (String md5 : LoginSDKActivity.advImageMap.keySet()) {
			assertTrue(shown.contains(md5));
		}
		view(a, "adv_close").performClick();
		assertTrue(a.isFinishing());
		assertTrue(ballShown());

		// frequency 2: each image once a day, so the next login today skips the advert screen
		YDAccount.logout(host);
		LoginSDKActivity b = openLogin();
		waitFor(() -> LoginSDKActivity.advImageMap.size() == 2);
		typeAndLogin(b, "player05", "secret1");
		waitFor(() -> results.size() == 2);
		// Window b finishes straight after the login, without any advert fragment.
		assertTrue(b.isFinishing());
	}
}
