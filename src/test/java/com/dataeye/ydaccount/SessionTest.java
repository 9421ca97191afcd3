/*
 * Tests behaviour once a user is logged in: logout removing the ball, the overlay-permission
 * result, pause and resume hiding and showing the ball, and binding a game user id with a retry
 * after failure. Each test first logs player07 in through the login window, then calls YDAccount's
 * static entry points and counts the ball windows.
 */
package com.dataeye.ydaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dataeye.ydaccount.activity.LoginSDKActivity;

import java.util.Arrays;

import org.junit.Test;

import standin.AccountServer;

public class SessionTest extends AccountTestBase {

	/**
	 * Clears results first, so waiting for one entry also works for a second login in the same
	 * test.
	 */
	private void logIn() throws Exception {
		results.clear();
		LoginSDKActivity a = openLogin();
		typeAndLogin(a, "player07", "secret1");
		waitFor(() -> results.size() == 1);
	}

	private AccountServer.Account loggedIn() throws Exception {
		AccountServer.Account acc = account("player07", "secret1", "13800000007");
		logIn();
		return acc;
	}

	@Test
	public void logoutRemovesTheBall() throws Exception {
		loggedIn();
		assertEquals(1, ballWindows());
		YDAccount.logout(host);
		idle();
		assertEquals(0, ballWindows());
		assertFalse(pref("login_status"));

		// logging in again shows one ball, not a second one
		logIn();
		assertEquals(1, ballWindows());
	}

	@Test
	public void overlayPermissionResultKeepsOneBall() throws Exception {
		loggedIn();
		// Delivering this activity result while a ball exists must still leave exactly one ball
		// window, and it must be shown.
		YDAccount.onActivityResult(3333, Activity.RESULT_OK, null);
		idle();
		assertEquals(1, ballWindows());
		assertTrue(ballShown());
	}

	@Test
	public void pauseAndResumeHideAndShowTheBall() throws Exception {
		loggedIn();
		YDAccount.onPause(host);
		idle();
		assertFalse(ballShown());
		YDAccount.onResume(host);
		idle();
		assertTrue(ballShown());
	}

	@Test
	public void bindGameUserIdSentAndFailedOneResentAfterNextLogin() throws Exception {
		// Before any login, binding is refused and returns false.
		assertFalse(YDAccount.bindGameUserId("role-0"));
		AccountServer.Account acc = loggedIn();
		assertTrue(YDAccount.bindGameUserId("role-1"));
		waitFor(() -> acc.gameUids.contains("role-1"));

		// The failed bind is kept in bind_game_info while the server list keeps only role-1. After
		// logout no bind is accepted, and the next login sends role-2 and then empties
		// bind_game_info.
		AccountServer.failNext("usr/bindGame.do");
		assertTrue(YDAccount.bindGameUserId("role-2"));
		waitFor(() -> !"".equals(prefs().get("bind_game_info")) && prefs().get("bind_game_info") != null);
		assertEquals(Arrays.asList("role-1"), acc.gameUids);

		YDAccount.logout(host);
		idle();
		assertFalse(YDAccount.bindGameUserId("role-3"));
		logIn();
		waitFor(() -> acc.gameUids.contains("role-2"));
		waitFor(() -> "".equals(prefs().get("bind_game_info")));
	}
}
