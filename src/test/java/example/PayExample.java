/*
 * Runs one payment of price 600 through YdPay under Robolectric. GameActivity inits YdPay in
 * onCreate, and buy starts a pay whose listener writes into result. The test builds each screen by
 * hand from the intent the previous one started: the checkout from the game, then the web pay page
 * after a pay way is clicked. Marking the order paid and feeding the web view a finish URL ends
 * the page, and its result is handed back to the checkout. The await helper polls the condition
 * until it holds.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.pay.OnYdPayListener;
import com.bravitor.pay.YdCheckoutActivity;
import com.bravitor.pay.YdPay;
import com.bravitor.pay.YdWebPayActivity;
import com.bravitor.pay.utils.ResUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;

/** Pay SDK example: a game activity inits YdPay, pays 6 yuan, takes Alipay on the web page and prints the result. */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	/** The game's part. */
	public static class GameActivity extends Activity {
		/**
		 * buy sets orderId and the test reads it to mark the order paid. result stays null until
		 * the listener fires, which is what the last await waits on.
		 */
		String orderId, result;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			YdPay.getInstance().init(this, "app-demo", "demo-key");
			YdPay.getInstance().setPayTitle("江湖支付");
		}

		void buy() {
			orderId = "order-" + System.currentTimeMillis();
			YdPay.getInstance().pay(this, orderId, "元宝x60", "player-1", "P-60", 600, "server=1",
					new OnYdPayListener() {
						@Override
						public void onPayResult(int resultCode, String resultMessage) {
							result = resultCode + " " + resultMessage;
						}
					});
		}
	}

	@Test
	public void payWithAlipay() throws Exception {
		PayServer.install();
		PayServer.addApp("app-demo", "demo-key");
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The sleep and looper drain give the init started in onCreate time to finish before
		// isSDKInitSuccess is read.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("SDK initialised: " + YdPay.getInstance().isSDKInitSuccess());
		game.buy();

		YdCheckoutActivity checkout = Robolectric.buildActivity(YdCheckoutActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		LinearLayout ways = (LinearLayout) checkout.findViewById(ResUtils.getId("activity_user_order_info_channel_list"));
		await(() -> ways.getChildCount() > 0);
		System.out.println("checkout: " + text(checkout, "title_text") + " | " + text(checkout, "activity_user_order_info_name")
				+ " | " + text(checkout, "activity_user_order_info_price"));
		View alipay = null;
		for (int i = 0; i < ways.getChildCount(); i++) {
			TextView name = (TextView) ways.getChildAt(i).findViewById(ResUtils.getId("activity_user_order_info_channel_item_name"));
			System.out.println("  pay way: " + name.getText());
			// Keeps the first row as the one to click while the loop still prints every way's
			// name.
			if (alipay == null) {
				alipay = ways.getChildAt(i);
			}
		}
		Thread.sleep(250);
		alipay.performClick();
		Intent[] page = new Intent[1];
		await(() -> (page[0] = shadowOf(checkout).getNextStartedActivity()) != null);
		System.out.println("pay page: " + page[0].getStringExtra("url"));

		YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, page[0]).setup().get();
		WebView wv = (WebView) web.findViewById(ResUtils.getId("contenter"));
		PayServer.markPaid(game.orderId); // stands for the player paying on the cashier page
		System.out.println("player pays order " + game.orderId + ": paid=" + PayServer.order(game.orderId).paid);
		// The finish URL with paid=1 goes straight to the web view client, as a page redirect
		// would.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://ydpay.finish.com/?paid=1");
		// Robolectric does not pass results between activities built by hand, so the web page's
		// result code and data are delivered to the checkout here.
		shadowOf(checkout).receiveResult(page[0], shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		await(() -> game.result != null);
		System.out.println("listener: " + game.result);
	}

	private static String text(Activity a, String id) {
		return ((TextView) a.findViewById(ResUtils.getId(id))).getText().toString();
	}

	/**
	 * Polls every 20 ms, idling the main looper each round so posted work runs. It throws
	 * AssertionError once 10 seconds pass without the condition holding.
	 */
	static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
