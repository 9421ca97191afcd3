/*
 * Runs a game through Sdk's init, login, pay and logout against KitServer. All three SdkCallback
 * methods go through print, which bumps one shared counter. Each step therefore waits for that
 * counter to reach the number of answers expected so far: one after login, two after pay. Init is
 * confirmed instead by KitServer having recorded a request to /index/activate.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.client.Sdk;
import com.client.SdkCallback;
import com.dornebex.Kit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.KitServer;

/** Client shell example: a game inits, logs in and pays through com.client.Sdk against the kit server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientExample {

	@Test
	public void run() throws Exception {
		Activity game = Kit.activity();
		final AtomicInteger answers = new AtomicInteger();
		Sdk sdk = Sdk.getInstance();
		sdk.init(game, new SdkCallback() {
			public void onSdkLoginCallback(boolean ok, String json) {
				print("onSdkLoginCallback " + ok + " " + json, answers);
			}

			public void onSdkLogoutCallback(boolean ok, String msg) {
				print("onSdkLogoutCallback " + ok + " " + msg, answers);
			}

			public void onSdkPaymentCallback(boolean ok, String msg) {
				print("onSdkPaymentCallback " + ok + " " + msg, answers);
			}
		});
		Kit.await(() -> KitServer.last("/index/activate") != null);
		System.out.println("[client] init: kit activated");

		sdk.login();
		Dialog login = Kit.latest();
		((EditText) Kit.view(login, "user_edit")).setText("player1");
		((EditText) Kit.view(login, "pwd_edit")).setText("secret");
		Kit.click(login, "login");
		Kit.await(() -> answers.get() == 1);

		// The order goes in as one JSON string. game_no takes System.nanoTime so each run sends a
		// fresh order number, and pay_money is a decimal string.
		sdk.pay("{\"uid\":\"player1\",\"role_id\":\"r1\",\"role_name\":\"剑客\",\"role_level\":\"3\",\"server_id\":\"1\","
				+ "\"server_name\":\"一区\",\"game_no\":\"G" + System.nanoTime() + "\",\"order_desc\":\"60元宝\","
				+ "\"order_name\":\"60元宝\",\"product_name\":\"60元宝\",\"pay_money\":\"6.00\",\"ext\":\"\"}");
		Kit.await(() -> answers.get() == 2);

		sdk.logout();
	}

	/**
	 * Counts every callback, success or failure alike, so the waits only check that an answer
	 * came, not which one.
	 */
	static void print(String line, AtomicInteger answers) {
		System.out.println("[client] " + line);
		answers.incrementAndGet();
	}
}
