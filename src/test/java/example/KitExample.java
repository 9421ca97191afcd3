/*
 * Walks SDKEntry through init, login, pay and exit, one step at a time. Every callback of each
 * step calls print, which increments a shared counter. After each call the test waits for the
 * counter to reach that step's number, 1 to 4, before going on, and a failure callback counts as
 * much as a success. Login and exit are answered by clicking in the newest dialog that Kit.latest
 * returns.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.dornebex.Kit;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.PayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** SDK kit example: a game inits, logs in, pays and exits through SDKEntry against the kit server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KitExample {

	@Test
	public void run() throws Exception {
		Activity game = Kit.activity();
		SDKEntry sdk = SDKEntry.getSdkInstance();
		final AtomicInteger answers = new AtomicInteger();

		sdk.initSdk(game, false, new InitCallback() {
			public void onInitError(String msg) {
				print("onInitError " + msg, answers);
			}

			public void onInitFailed(int code, String msg) {
				print("onInitFailed " + code + " " + msg, answers);
			}

			public void onInitSuccess(int code, String msg) {
				print("onInitSuccess " + code + " " + msg, answers);
			}
		}, true);
		Kit.await(() -> answers.get() == 1);

		sdk.login(game, new LoginCallback() {
			public void onLoginError(String msg) {
				print("onLoginError " + msg, answers);
			}

			public void onLoginFailed(int code, String msg) {
				print("onLoginFailed " + code + " " + msg, answers);
			}

			public void onLoginSuccess(int code, LoginResult result) {
				// Only the success path reads a LoginResult; the error and failure paths carry
				// just a code and message.
				print("onLoginSuccess " + code + " uid=" + result.getUid() + " token=" + result.getToken(), answers);
			}
		});
		Dialog login = Kit.latest();
		((EditText) Kit.view(login, "user_edit")).setText("player1");
		((EditText) Kit.view(login, "pwd_edit")).setText("secret");
		Kit.click(login, "login");
		Kit.await(() -> answers.get() == 2);

		// The order goes in as a HashMap of string fields built from the pairs below. game_no gets
		// System.nanoTime so repeated runs don't reuse an order number.
		HashMap<String, Object> order = new HashMap<String, Object>();
		String[][] fields = { { "uid", "player1" }, { "role_id", "r1" }, { "role_name", "剑客" }, { "role_level", "3" },
				{ "server_id", "1" }, { "server_name", "一区" }, { "game_no", "G" + System.nanoTime() },
				{ "pay_money", "6.00" }, { "product_name", "60元宝" }, { "ext", "" } };
		for (String[] field : fields) {
			order.put(field[0], field[1]);
		}
		sdk.pay(order, new PayCallback() {
			public void onPayError(String msg) {
				print("onPayError " + msg, answers);
			}

			public void onPayFailed(int code, String msg) {
				print("onPayFailed " + code + " " + msg, answers);
			}

			public void onPaySuccess(int code, String msg) {
				print("onPaySuccess " + code + " order=" + msg, answers);
			}
		}, game);
		Kit.await(() -> answers.get() == 3);

		sdk.exitGame(game, new ExitCallback() {
			public void onExit(boolean confirmed) {
				print("onExit " + confirmed, answers);
			}
		});
		// Clicks sh_tv_exit_game in the newest dialog, the one the exit call is expected to have
		// opened, then waits for onExit to bring the count to 4.
		Kit.click(Kit.latest(), "sh_tv_exit_game");
		Kit.await(() -> answers.get() == 4);
	}

	/**
	 * The [kit] prefix keeps these lines apart from ClientExample's [client] output.
	 */
	static void print(String line, AtomicInteger answers) {
		System.out.println("[kit] " + line);
		answers.incrementAndGet();
	}
}
