/*
 * Tests what tapping a pay way on the checkout does: the order is submitted to PayServer, and the
 * reply chooses a web page, a QR screen or an app link. They also cover the pay page's finish URL
 * producing a success message as JSON, back on the checkout producing a cancel, and GLWX orders
 * being queried after their page closes. Each finished screen's result is passed back with
 * returnTo, as the system would do.
 */
package com.bravitor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

public class PayWayTest extends PayTestBase {
	/**
	 * Prefix of the cashier URL the server returns for web orders, with the order id appended.
	 */
	static final String CASHIER = "https://pay.checkout.example/cashier?orderNo=";

	/** Job 3: a tapped pay way submits the order and opens what the reply asks for. */
	@Test
	public void tapOpensWhatTheOrderReplyAsks() throws Exception {
		YdCheckoutActivity c = checkout("o-ways", 600);
		Intent wap = tap(c, "支付宝");
		assertEquals(YdWebPayActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals(CASHIER + "o-ways", wap.getStringExtra("url"));
		// The submitted order records the fen amount, user and product from the pay call.
		PayServer.Order order = PayServer.order("o-ways");
		assertEquals(600, order.amount);
		assertEquals("u-42", order.userName);
		assertEquals("P-60", order.productNo);

		// With the default W way the reply asks for a QR image, opened in YdQrActivity along with
		// the way's code.
		Intent qr = tap(c, "微信支付");
		assertEquals(YdQrActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals("https://pay.checkout.example/qr/o-ways.png", qr.getStringExtra("codeImageUrl"));
		assertEquals("W", qr.getStringExtra("payWay"));

		// Giving W the fourth argument WXH5 turns the reply into an app link, opened as an
		// ACTION_VIEW intent.
		PayServer.setWay("W", "微信支付", "WXWAP", "WXH5");
		Intent app = tap(c, "微信支付");
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("weixin://wap/pay?prepayid=o-ways", app.getDataString());

		// With that argument empty, W falls back to the cashier web page.
		PayServer.setWay("W", "微信支付", "WXWAP", "");
		Intent h5 = tap(c, "微信支付");
		assertEquals(YdWebPayActivity.class.getName(), h5.getComponent().getClassName());
		assertEquals(CASHIER + "o-ways", h5.getStringExtra("url"));
	}

	/** Job 4: the pay page reaching the finish URL reports success with the order; back on the checkout reports cancel. */
	@Test
	public void finishUrlReportsSuccessAndBackReportsCancel() throws Exception {
		YdCheckoutActivity c = checkout("o-web", 600);
		Intent i = tap(c, "银联支付");
		YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, i).setup().get();
		WebView wv = (WebView) view(web, "contenter");
		assertEquals(CASHIER + "o-web", shadowOf(wv).getLastLoadedUrl());
		// checkActivities makes startActivity fail for intents that no activity resolves, so the
		// intent link below has nowhere to go.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // an intent link no app takes leaves the page open
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "intent://pay#Intent;scheme=nowhere;end"));
		assertFalse(web.isFinishing());
		// Marks the order paid before the page reaches its return URL.
		PayServer.markPaid("o-web");
		// The finish URL is the order's returnUrl with the order number appended as a query.
		String finishUrl = PayServer.order("o-web").returnUrl + "?orderNo=o-web";
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, finishUrl));
		assertTrue(web.isFinishing());
		returnTo(c, i, web);
		await(() -> !codes.isEmpty());
		assertEquals(OnYdPayListener.CODE_SUCCESS, (int) codes.get(0));
		JSONObject msg = new JSONObject(messages.get(0));
		assertEquals("o-web", msg.getString("orderId"));
		assertEquals(600, msg.getInt("price"));
		assertEquals("P-60", msg.getString("productNo"));
		assertEquals("u-42", msg.getString("userId"));
		// payWay holds the short name 银联, not the row label 银联支付.
		assertEquals("银联", msg.getString("payWay"));
		assertTrue(c.isFinishing());

		// Waits out the pay throttle before starting the second order.
		Thread.sleep(250);
		YdCheckoutActivity back = checkout("o-back", 600);
		// Pressing back on the checkout itself, with no pay page opened, reports a cancel.
		back.onBackPressed();
		await(() -> codes.size() == 2);
		assertEquals(OnYdPayListener.CODE_CANCEL, (int) codes.get(1));
	}

	/** Job 8: a GLWX order is queried after its page returns: unpaid is a cancel, paid a success; a paid order is not taken again. */
	@Test
	public void glwxOrderIsQueried() throws Exception {
		// Sets W to GLWX, so the result comes from querying the order after its page closes, not
		// from a finish URL.
		PayServer.setWay("W", "微信支付", "WXWAP", "GLWX");
		assertEquals(OnYdPayListener.CODE_CANCEL, payGlwx("o-gl1", false));
		Thread.sleep(250);
		assertEquals(OnYdPayListener.CODE_SUCCESS, payGlwx("o-gl2", true));
		assertEquals("微信", new JSONObject(messages.get(1)).getString("payWay"));

		Thread.sleep(250);
		// Reuses the id of the order already paid: the tap must fail with the goto-pay failure
		// toast instead of opening anything.
		YdCheckoutActivity again = checkout("o-gl2", 600);
		click(again, "微信支付");
		await(() -> string("ydpay_goto_pay_failure_notice").equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Pays orderId through W, marks it paid on the server if asked, leaves the page with back, and
	 * returns the first new result code.
	 */
	private int payGlwx(String orderId, boolean paid) throws Exception {
		int before = codes.size();
		YdCheckoutActivity c = checkout(orderId, 600);
		Intent i = tap(c, "微信支付");
		YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class, i).setup().get();
		if (paid) {
			PayServer.markPaid(orderId);
		}
		// Back, not the finish URL, so the result depends only on the order query.
		web.onBackPressed();
		returnTo(c, i, web);
		// The checkout finishes at once, but the code arrives later, hence the await.
		assertTrue(c.isFinishing());
		await(() -> codes.size() > before);
		return codes.get(before);
	}
}
