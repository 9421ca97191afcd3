/*
 * Robolectric tests of the YdPay checkout screen, built on PayTestBase, whose checkout helper
 * makes a pay call and opens the YdCheckoutActivity it launches, with PayServer supplying pay
 * ways, product prices and request counts. They check what the screen shows, that bad input or a
 * failed init opens nothing and sends no request, the agreement link, and the server-priced
 * payFixed path. The 250 ms sleeps before repeated pay calls are needed because YdPay ignores
 * calls that follow too closely.
 */
package com.bravitor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

public class CheckoutTest extends PayTestBase {

	/** Job 2: title, price in yuan, order name and one row per pay way the server lists (unknown pcodes dropped). */
	@Test
	public void checkoutShowsOrderAndPayWays() throws Exception {
		// Adds a pay way with an unknown code; the expected list below has only four names, so
		// this row must be dropped.
		PayServer.setWay("X", "未知方式", "WAP", "");
		YdCheckoutActivity c = checkout("o-show", 650);
		assertEquals("江湖支付", text(c, "title_text"));
		// 650 fen is shown as 6.50元: the amount is in fen, divided by 100 and shown with two
		// decimals.
		assertEquals("6.50元", text(c, "activity_user_order_info_price"));
		assertEquals("元宝x60", text(c, "activity_user_order_info_name"));
		LinearLayout list = (LinearLayout) view(c, "activity_user_order_info_channel_list");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row's name and icon are looked up by resource id inside the row view, and the
			// icon must carry a background drawable.
			names.add(((TextView) list.getChildAt(i).findViewById(
					com.bravitor.pay.utils.ResUtils.getId("activity_user_order_info_channel_item_name"))).getText().toString());
			assertNotNull(list.getChildAt(i).findViewById(
					com.bravitor.pay.utils.ResUtils.getId("activity_user_order_info_channel_item_icon")).getBackground());
		}
		// The four known ways appear in this order, and the unknown way X added above does not
		// appear.
		assertEquals(Arrays.asList("支付宝", "微信支付", "QQ钱包", "银联支付"), names);
	}

	/** Job 2: bad parameters or no init open nothing; a checkout started without its extras toasts, finishes, asks nothing. */
	@Test
	public void badParametersOrNoInitOpenNothing() throws Exception {
		// An empty user id must start no activity.
		YdPay.getInstance().pay(game, "o-bad", "元宝x60", "", "P-60", 600, null, listener);
		assertNull(shadowOf(game).getNextStartedActivity());
		// Waits out the pay throttle so the next call is judged on its own input and not dropped
		// as a repeat.
		Thread.sleep(250);
		// A zero amount is rejected as well.
		YdPay.getInstance().pay(game, "o-bad", "元宝x60", "u-42", "P-60", 0, null, listener);
		assertNull(shadowOf(game).getNextStartedActivity());

		// Counts pay-way requests first, so the equality below proves the bare checkout asked the
		// server nothing.
		int requests = hits("/pay/getAllPayWay.do");
		// Only orderName is set, so the checkout lacks its other extras and must finish with the
		// parameter notice.
		Intent bare = new Intent(game, YdCheckoutActivity.class).putExtra("orderName", "元宝x60");
		ActivityController<YdCheckoutActivity> bad = Robolectric.buildActivity(YdCheckoutActivity.class, bare).setup();
		settle();
		assertTrue(bad.get().isFinishing());
		assertEquals(string("ydpay_launch_checkout_failure_param_notice"), ShadowToast.getTextOfLatestToast());
		// No title view means the layout was never set before the activity finished.
		assertNull(view(bad.get(), "title_text"));
		assertEquals(requests, hits("/pay/getAllPayWay.do"));
		bad.destroy();

		// A wrong key makes init fail, so the later pay must start nothing.
		YdPay.getInstance().init(game, APP, "not-the-key");
		awaitLog("initSDK false");
		Thread.sleep(250);
		YdPay.getInstance().pay(game, "o-bad", "元宝x60", "u-42", "P-60", 600, null, listener);
		assertNull(shadowOf(game).getNextStartedActivity());
		// A refused pay never calls the listener.
		assertTrue(codes.isEmpty());
	}

	/** Job 6: the agreement link opens the agreement page. */
	@Test
	public void agreementLinkOpensAgreementPage() throws Exception {
		YdCheckoutActivity c = checkout("o-agree", 600);
		// Clicking the notice text is the agreement link.
		view(c, "activity_user_order_info_notice").performClick();
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(YdWebPayActivity.class.getName(), i.getComponent().getClassName());
		// Building the started intent as an activity reproduces the system launching it.
		YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, i).setup().get();
		WebView wv = (WebView) view(web, "contenter");
		assertEquals(Contants.agreementUrl, shadowOf(wv).getLastLoadedUrl());
		// Navigating to the finish URL closes the page, and its result is then handed back to the
		// checkout.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://ydpay.finish.com/");
		returnTo(c, i, web);
		settle();
		assertTrue(codes.isEmpty()); // leaving the agreement is no payment

		i.removeExtra("url"); // without a url the built-in agreement page opens
		YdWebPayActivity builtIn = Robolectric.buildActivity(YdWebPayActivity.class, i).setup().get();
		assertFalse(builtIn.isFinishing());
		assertTrue(shadowOf((WebView) view(builtIn, "contenter")).getLastLoadedUrl().endsWith("/PaymentAgreement.html"));
	}

	/** Job 7: payFixed shows the amount the server sets; without a server price the checkout gives up. */
	@Test
	public void payFixedShowsServerAmount() throws Exception {
		// P-month is priced at 3000 fen, which must show as 30.00元.
		PayServer.addProduct("P-month", 3000);
		YdPay.getInstance().payFixed(game, "o-fixed", "月卡", "u-42", "P-month", null, listener);
		YdCheckoutActivity c = open(shadowOf(game).getNextStartedActivity());
		assertEquals("30.00元", text(c, "activity_user_order_info_price"));
		// Four rows, the same known pay ways as in the display test.
		assertEquals(4, ((LinearLayout) view(c, "activity_user_order_info_channel_list")).getChildCount());

		Thread.sleep(250);
		// P-none has no server price, so the checkout finishes with the failure toast instead of
		// showing rows.
		YdPay.getInstance().payFixed(game, "o-fixed2", "月卡", "u-42", "P-none", null, listener);
		c = open(shadowOf(game).getNextStartedActivity());
		assertTrue(c.isFinishing());
		assertEquals(string("ydpay_launch_checkout_failure_notice"), ShadowToast.getTextOfLatestToast());
	}
}
