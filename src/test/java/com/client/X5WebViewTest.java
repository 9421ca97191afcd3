/*
 * Tests X5WebView under Robolectric against StubServer, which counts requests per path and answers
 * HTML only for /index.html and 404 for any other path. Each test builds a view inside a fresh
 * activity and calls loadUrl. waitFor then pumps the paused main looper until the system WebView
 * shadow records a load or an alert dialog appears. The tests cover the request that comes before
 * the first http load, the retries and the alert on failure, immediate loads for javascript: and
 * file: URLs, page events reaching a message handler, the registered page interface object, and
 * the X5 setup done by X5ApplicationHandler.
 */
package com.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.client.X5client.X5ApplicationHandler;
import com.client.X5client.X5WebView;
import com.client.sdk.gameClientSDK;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.export.external.TbsCoreSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class X5WebViewTest {

	static final String HOST = "https://game.client.example";
	/**
	 * Static so that the server handler and the hits helper share one map. It is cleared in setUp,
	 * so every count starts at zero for each test.
	 */
	static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();

	Activity activity;

	@Before
	public void setUp() {
		hits.clear();
		// Each request increments its own path's counter. Only /index.html gets a page, so a
		// request for any other path on this host gets 404, which the not-found test relies on.
		StubServer.register("game.client.example", req -> {
			hits.computeIfAbsent(req.path, k -> new AtomicInteger()).incrementAndGet();
			return req.path.equals("/index.html") ? StubServer.Reply.html("<html>game</html>") : StubServer.Reply.notFound();
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns 0, not null, for a path that was never requested.
	 */
	static int hits(String path) {
		AtomicInteger n = hits.get(path);
		return n == null ? 0 : n.get();
	}

	/** Runs the paused main looper (advancing its clock) until cond holds, at most 10 s of real time. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round moves the looper clock forward by 500 ms so that delayed retries posted
			// by the view can run. The 20 ms sleep gives work off the main thread real time to
			// finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
	}

	X5WebView view() {
		X5WebView view = new X5WebView(activity);
		activity.setContentView(view);
		return view;
	}

	/**
	 * The cast holds only while getView() returns the system android.webkit.WebView.
	 */
	static ShadowWebView sys(X5WebView view) {
		return shadowOf((WebView) view.getView());
	}

	@Test
	public void loadUrlProbesThenLoadsAndLaterLoadsSkipTheProbe() throws Exception {
		X5WebView view = view();
		view.loadUrl(HOST + "/index.html");
		// Still null right after loadUrl, because the first load of an http URL waits for the
		// probe request to answer.
		assertNull(sys(view).getLastLoadedUrl());
		waitFor(() -> HOST.concat("/index.html").equals(sys(view).getLastLoadedUrl()));
		// The WebView shadow fetches nothing itself, so this single hit is the probe alone.
		assertEquals(1, hits("/index.html"));

		view.loadUrl(HOST + "/index.html?second");
		// A later load reaches the WebView at once and sends no new request, so the count stays at
		// 1.
		assertEquals(HOST + "/index.html?second", sys(view).getLastLoadedUrl());
		assertEquals(1, hits("/index.html"));
	}

	@Test
	public void notFoundIsProbedThreeMoreTimesThenAlertRestartsActivity() throws Exception {
		X5WebView view = view();
		view.loadUrl(HOST + "/missing.html");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Four hits: the first probe plus three retries, and the WebView is never given the URL.
		assertEquals(4, hits("/missing.html"));
		assertNull(sys(view).getLastLoadedUrl());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog sd = shadowOf(dialog);
		assertEquals("提示", sd.getTitle().toString());
		assertEquals("页面不存在-code:404", sd.getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// Clicking the positive button finishes the activity and starts it again with its own
		// intent. idle() runs anything the click posted before the checks.
		Intent own = activity.getIntent();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertSame(own, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unreachableHostEndsInNetworkErrorAlert() throws Exception {
		X5WebView view = view();
		// StubServer has no handler for this host, so the probe cannot reach it and the alert
		// carries the network-failure message instead of a status code.
		view.loadUrl("https://unknown.client.example/index.html");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接失败，请检查网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(sys(view).getLastLoadedUrl());
	}

	@Test
	public void javascriptAndFileUrlsLoadAtOnce() {
		X5WebView view = view();
		// javascript: and file: URLs go straight to the WebView: the shadow records each at once,
		// and no request reaches the server.
		view.loadUrl("javascript:start()");
		assertEquals("javascript:start()", sys(view).getLastLoadedUrl());
		view.loadUrl("file:///android_asset/index.html");
		assertEquals("file:///android_asset/index.html", sys(view).getLastLoadedUrl());
		assertTrue(hits.isEmpty());
	}

	@Test
	public void pageEventsReachMessageHandler() {
		X5WebView view = view();
		final List<Integer> events = new ArrayList<Integer>();
		view.setMessageHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				events.add(msg.what);
			}
		});
		WebView web = (WebView) view.getView();
		// The WebViewClient callbacks are called directly. The view turns started, finished and
		// error into messages with what 0, 1 and 2, which arrive once the looper idles.
		sys(view).getWebViewClient().onPageStarted(web, "file:///a", null);
		sys(view).getWebViewClient().onPageFinished(web, "file:///a");
		sys(view).getWebViewClient().onReceivedError(web, -2, "down", "file:///a");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList(0, 1, 2), events);
	}

	@Test
	public void pageInterfaceObjectIsRegistered() throws Exception {
		X5WebView view = view();
		// Reads the private gameClient field and passes it through setDecrypt to get the interface
		// name, so that name is not written into the test.
		Field f = X5WebView.class.getDeclaredField("gameClient");
		f.setAccessible(true);
		String name = view.setDecrypt((String) f.get(view));
		assertSame(gameClientSDK.getIntance(), sys(view).getJavascriptInterface(name));
	}

	@Test
	public void applicationHandlerSetsUpX5() {
		// Constructing the handler is enough: afterwards QbSdk reports download without Wi-Fi, the
		// speedy class loader setting and X5 environment initialisation.
		new X5ApplicationHandler(RuntimeEnvironment.getApplication());
		assertTrue(QbSdk.getDownloadWithoutWifi());
		assertEquals(Boolean.TRUE, QbSdk.getSettings().get(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER));
		assertTrue(QbSdk.getIsInitX5Environment());
	}
}
