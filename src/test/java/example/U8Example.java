/*
 * Acts as the host. It registers the app on PayServer and AccountServer, hands U8SDK the channel
 * params, then builds BraviTorUser and BraviTorPay on the game activity. Progress is read from
 * U8SDK.results, the lines the host records for each reported result. The test waits for two
 * entries after login and three after pay, then prints them all. The login and pay screens are
 * built from the intents the plug-in starts, as in AccountExample and PayExample.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravitor.pay.YdCheckoutActivity;
import com.bravitor.pay.YdWebPayActivity;
import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.util.security.MD5Utils;
import com.u8.sdk.BraviTorPay;
import com.u8.sdk.BraviTorUser;
import com.u8.sdk.IPay;
import com.u8.sdk.IUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.AccountServer;
import standin.PayServer;

/** Plays the host framework: loads the channel plug-in with its params, logs in, pays 6 yuan, prints what the host receives. */
@RunWith(RobolectricTestRunner.class)
public class U8Example {

	@Test
	public void hostLoadsPlugin() throws Exception {
		PayServer.install();
		PayServer.addApp("20001", "open-key-1");
		AccountServer.install();
		AccountServer.addApp("20001", "open-key-1");
		AccountServer.addAccount("demo01", MD5Utils.md5("demo123"), "13800000000");

		// the host reads the channel params from its config and builds the plug-in
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// init also empties results and drops any activity callback. Counts therefore start from
		// zero even though U8SDK keeps one instance for the whole process.
		U8SDK.getInstance().init(game, new SDKParams().put("DC_APPID", "dc-demo").put("YD_APPID", "20001")
				.put("YD_OPENKEY", "open-key-1").put("YD_PRODUCTNO", "P-60"));
		IUser user = new BraviTorUser(game);
		IPay pay = new BraviTorPay(game);
		// Waits for a log line under the YdPay tag that starts with initSDK, taken here as the
		// sign that the pay side has begun its init.
		PayExample.await(() -> ShadowLog.getLogsForTag("YdPay").stream().anyMatch(l -> l.msg.startsWith("initSDK")));

		// login: the player types into the account window
		user.login();
		LoginSDKActivity window = Robolectric.buildActivity(LoginSDKActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		((EditText) window.findViewById(ResUtils.getId("username"))).setText("demo01");
		((EditText) window.findViewById(ResUtils.getId("password"))).setText("demo123");
		window.findViewById(ResUtils.getId("login")).performClick();
		// The results count is cumulative over the run, so the pay step later waits for 3, one
		// more than here.
		PayExample.await(() -> U8SDK.getInstance().results.size() == 2);

		// pay: the checkout opens, the player takes the first pay way and finishes on the web pay page
		Thread.sleep(250);
		String orderId = "order-" + System.currentTimeMillis();
		// The order id carries the current time so each run uses a new one; the same id is then
		// marked paid on PayServer.
		pay.pay(new PayParams(orderId, "元宝x60", 600, "server=1"));
		YdCheckoutActivity checkout = Robolectric.buildActivity(YdCheckoutActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		LinearLayout ways = (LinearLayout) checkout.findViewById(ResUtils.getId("activity_user_order_info_channel_list"));
		PayExample.await(() -> ways.getChildCount() > 0);
		Thread.sleep(250);
		ways.getChildAt(0).performClick();
		Intent[] page = new Intent[1];
		PayExample.await(() -> (page[0] = shadowOf(checkout).getNextStartedActivity()) != null);
		YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, page[0]).setup().get();
		WebView wv = (WebView) web.findViewById(ResUtils.getId("contenter"));
		PayServer.markPaid(orderId); // stands for the player paying on the cashier page
		System.out.println("player pays order " + orderId + ": paid=" + PayServer.order(orderId).paid);
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://ydpay.finish.com/?paid=1");
		shadowOf(checkout).receiveResult(page[0], shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		PayExample.await(() -> U8SDK.getInstance().results.size() == 3);

		// Prints every line the host recorded, in the order the plug-ins reported them.
		for (String r : U8SDK.getInstance().results) {
			System.out.println("[u8 host] " + r);
		}
	}
}
