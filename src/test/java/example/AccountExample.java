/*
 * Drives a YDAccount login under Robolectric. It registers an app and an account with
 * AccountServer, calls YDAccount.login from a bare activity, then builds LoginSDKActivity from the
 * intent that call started, fills in the credentials and clicks login. Each callback adds one line
 * to a shared list. The test prints the first line, or "no answer" if the polling loop runs out
 * first.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.YDAccountModel;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.listener.YDAccountCallback;
import com.dataeye.ydaccount.util.security.MD5Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountServer;

/** The game logs a player in through YDAccount against the account stand-in and prints the result. */
@RunWith(RobolectricTestRunner.class)
public class AccountExample {

	@Test
	public void login() throws Exception {
		AccountServer.install();
		AccountServer.addApp("20001", "open-key-1");
		// The account is stored with the MD5 of its password, while the player later types the
		// plain password into the window.
		AccountServer.addAccount("demo01", MD5Utils.md5("demo123"), "13800000000");

		final List<String> out = new ArrayList<String>();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		YDAccount.login(game, "20001", "open-key-1", new YDAccountCallback() {
			public void onSuccess(int type, YDAccountModel account) {
				out.add("onSuccess type=" + type + " " + account);
			}

			public void onError(int type, int code, String msg) {
				out.add("onError type=" + type + " code=" + code + " msg=" + msg);
			}

			public void onCancel() {
				out.add("onCancel");
			}
		}, YDAccount.ORIENTATION_PORTRAIT);

		// the player types into the login window the SDK opened
		LoginSDKActivity window = Robolectric.buildActivity(LoginSDKActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) window.findViewById(ResUtils.getId("username"))).setText("demo01");
		((EditText) window.findViewById(ResUtils.getId("password"))).setText("demo123");
		window.findViewById(ResUtils.getId("login")).performClick();
		// Up to 500 rounds of 20 ms, about ten seconds. Each round drains the main looper so
		// posted callbacks can run, and the loop stops as soon as any callback has written a line.
		for (int i = 0; i < 500 && out.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("YDAccount.login -> " + (out.isEmpty() ? "no answer" : out.get(0)));
	}
}
