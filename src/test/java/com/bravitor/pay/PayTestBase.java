package com.bravitor.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.pay.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.PayServer;

/** Starts the pay stand-in, inits YdPay as a game would and drives the checkout. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {
	/**
	 * PayServer registers this id and key, so init with them succeeds. Any other key is refused.
	 */
	static final String APP = "app-1001";
	static final String KEY = "k3y-1001";

	/**
	 * Listener results in arrival order. codes and messages share indexes.
	 */
	final List<Integer> codes = new ArrayList<Integer>();
	final List<String> messages = new ArrayList<String>();
	final OnYdPayListener listener = new OnYdPayListener() {
		@Override
		public void onPayResult(int resultCode, String resultMessage) {
			codes.add(resultCode);
			messages.add(resultMessage);
		}
	};
	Activity game;

	@Before
	public void startServer() throws Exception {
		PayServer.install();
		PayServer.addApp(APP, KEY);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820122") }; // PackageUtils.getSign reads the signing certificate
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Init completes asynchronously. The awaitLog below holds every test until its success
		// line is logged.
		YdPay.getInstance().init(game, APP, KEY);
		YdPay.getInstance().setPayTitle("江湖支付");
		awaitLog("initSDK onSuccess");
		Thread.sleep(250); // YdPay.pay ignores calls within 200 ms of the last one
	}

	/** Waits until YdPay logs a line starting with this text. */
	static void awaitLog(String start) throws Exception {
		// Only lines under the tag "YdPay" count.
		await(() -> ShadowLog.getLogsForTag("YdPay").stream().anyMatch(l -> l.msg.startsWith(start)));
	}

	static int hits(String path) {
		return (int) PayServer.hits.stream().filter(path::equals).count();
	}

	static void await(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s. Each pass first runs pending main-looper tasks, then polls every 20
		// ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Idles the main looper for half a second so late replies are handled. */
	static void settle() throws Exception {
		// 25 passes of 20 ms make the half second.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static View view(Activity a, String id) {
		return a.findViewById(ResUtils.getId(id));
	}

	static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	static String string(String name) {
		return RuntimeEnvironment.getApplication().getString(ResUtils.getString(name));
	}

	/** The game's pay call; returns the checkout once its pay-way rows are shown. */
	YdCheckoutActivity checkout(String orderId, int fen) throws Exception {
		// Order name, user, product and extra data are fixed. Only the order id and the fen amount
		// vary per test.
		YdPay.getInstance().pay(game, orderId, "元宝x60", "u-42", "P-60", fen, "srv=1", listener);
		return open(shadowOf(game).getNextStartedActivity());
	}

	static YdCheckoutActivity open(Intent intent) throws Exception {
		assertNotNull("checkout not started", intent);
		YdCheckoutActivity c = Robolectric.buildActivity(YdCheckoutActivity.class, intent).setup().get();
		// Returns once rows appear or once the checkout gives up, so tests expecting failure check
		// isFinishing themselves.
		await(() -> c.isFinishing() || ((LinearLayout) view(c, "activity_user_order_info_channel_list")).getChildCount() > 0);
		return c;
	}

	/** Taps the pay-way row with this name and returns what the checkout starts. */
	static Intent tap(Activity checkout, String name) throws Exception {
		click(checkout, name);
		Intent[] started = new Intent[1];
		// The one-element array carries the intent out of the lambda.
		await(() -> (started[0] = shadowOf(checkout).getNextStartedActivity()) != null);
		return started[0];
	}

	static void click(Activity checkout, String name) throws Exception {
		Thread.sleep(250); // the checkout ignores taps within Contants.WAIT_FOR_PAY_TIME
		LinearLayout list = (LinearLayout) view(checkout, "activity_user_order_info_channel_list");
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(ResUtils.getId("activity_user_order_info_channel_item_name"));
			// If several rows share a name, the last one is clicked.
			if (tv.getText().toString().equals(name)) {
				row = list.getChildAt(i);
			}
		}
		assertNotNull("no row " + name, row);
		row.performClick();
	}

	/** Hands the result of a finished screen back to the checkout, as the system does. */
	static void returnTo(Activity checkout, Intent started, Activity screen) throws Exception {
		// Passes on the result code and data the screen set before finishing.
		shadowOf(checkout).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}
}
