/*
 * Robolectric tests of the com.client.Sdk facade: each test calls Sdk as a game would and checks
 * what reaches KitServer and what the Game callback records. Before each test, init activates the
 * kit and waits for the activation request. The tests then cover login through the kit dialog,
 * logout, pay with a duplicate order, role uploads by type, sharing an image, the exit dialog and
 * lifecycle calls. Requests are read back field by field with KitServer.fields and the matching
 * key.
 */
package com.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.client.sdk.Constants;
import com.dornebex.Kit;
import com.dornebex.dialog.DialogLogger;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

import standin.KitServer;
import standin.StubServer;

/** The game's facade com.client.Sdk over the kit (SDKEntry) and its server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	/** What the game's callback received, one line each. */
	static class Game implements SdkCallback {
		/**
		 * One entry per callback, written as kind:ok:payload, so tests can compare whole strings.
		 */
		final List<String> got = new ArrayList<String>();

		public void onSdkLoginCallback(boolean ok, String json) {
			got.add("login:" + ok + ":" + json);
		}

		public void onSdkLogoutCallback(boolean ok, String msg) {
			got.add("logout:" + ok + ":" + msg);
		}

		public void onSdkPaymentCallback(boolean ok, String msg) {
			got.add("pay:" + ok + ":" + msg);
		}
	}

	Activity act;
	Game game = new Game();
	Sdk sdk = Sdk.getInstance();

	@Before
	public void init() throws Exception {
		act = Kit.activity();
		sdk.init(act, game);
		// Activation completes asynchronously, so each test starts only once /index/activate has
		// been received.
		Kit.await(() -> KitServer.last("/index/activate") != null);
	}

	/**
	 * Opens the kit login dialog, fills in name and password, and taps login; the result arrives
	 * later through Game.
	 */
	static void login(Sdk sdk, String name, String pwd) {
		sdk.login();
		Dialog dialog = Kit.latest();
		((EditText) Kit.view(dialog, "user_edit")).setText(name);
		((EditText) Kit.view(dialog, "pwd_edit")).setText(pwd);
		Kit.click(dialog, "login");
	}

	@Test
	public void initActivatesTheKitWithTheGameIds() {
		// The first field of the activation payload must be "101".
		assertEquals("101", KitServer.fields(KitServer.last("/index/activate"), "YOUR_SIGN_SALT").get(0));
		// Activation alone sends nothing to the game.
		assertTrue(game.got.isEmpty());
	}

	@Test
	public void loginThroughKitDialogGivesUidAndToken() throws Exception {
		// Resets the shared logged-in flag so the check below proves that login set it.
		Constants.isLoginedGame = false;
		login(sdk, "alice", "pw1");
		Kit.await(() -> !game.got.isEmpty());
		assertTrue(game.got.get(0).startsWith("login:true:"));
		JSONObject json = new JSONObject(game.got.get(0).substring("login:true:".length()));
		assertTrue(json.getString("uid").length() > 0 && json.getString("token").length() > 0);
		assertTrue(Constants.isLoginedGame);

		// 密码错误：登录框留着，游戏收到失败
		login(sdk, "alice", "bad");
		// The failed login adds a second entry carrying the server's message.
		Kit.await(() -> game.got.size() == 2);
		assertEquals("login:false:账号或密码错误", game.got.get(1));
	}

	@Test
	public void logoutReachesListenerRegisteredAtInit() {
		// Logout reports at once, with an empty message, to the callback given at init.
		sdk.logout();
		assertEquals("[logout:true:]", game.got.toString());
	}

	/**
	 * Builds the game's pay JSON, in which only game_no and pay_money vary between calls.
	 */
	static String order(String gameNo, String money) {
		return "{\"uid\":\"u1\",\"role_id\":\"r1\",\"role_name\":\"剑客\",\"role_level\":\"3\",\"server_id\":\"1\","
				+ "\"server_name\":\"一区\",\"game_no\":\"" + gameNo + "\",\"order_desc\":\"d\",\"order_name\":\"n\","
				+ "\"product_name\":\"60元宝\",\"pay_money\":\"" + money + "\",\"ext\":\"x\"}";
	}

	@Test
	public void payReportsOrderAndRefusal() throws Exception {
		sdk.pay(order("G7", "6.00"));
		Kit.await(() -> game.got.size() == 1);
		// On success the payload is the order number, SH followed by digits.
		assertTrue(game.got.get(0), game.got.get(0).matches("pay:true:SH\\d+"));
		// Fields 6 and 8 of the /pay/ini request carry game_no and product_name, read with the pay
		// key.
		List<String> f = KitServer.fields(KitServer.last("/pay/ini"), "YOUR_PAY_SIGN_KEY");
		assertEquals("G7", f.get(6));
		assertEquals("60元宝", f.get(8));

		// The same game_no again must be refused by the server as a duplicate.
		sdk.pay(order("G7", "6.00"));
		Kit.await(() -> game.got.size() == 2);
		assertEquals("pay:false:订单号重复", game.got.get(1));
	}

	@Test
	public void uploadInfoSendsRoleDataWithItsType() throws Exception {
		// Each role type name paired with the code it must be sent as.
		String[][] types = { { "CreateRoleInfo", "101" }, { "SetRoleInfo", "102" }, { "RoleUpdateLevel", "103" } };
		for (String[] t : types) {
			// Clearing received makes last() see only this round's upload.
			KitServer.received.clear();
			sdk.uploadInfo("{\"serverId\":12,\"serverName\":\"一区\",\"roleName\":\"剑客\",\"roleId\":\"r9\",\"roleLevel\":\"\","
					+ "\"hasGold\":\"50\",\"vipLevel\":\"1\",\"type\":\"" + t[0] + "\"}");
			Kit.await(() -> KitServer.last("/role/upload") != null);
			List<String> f = KitServer.fields(KitServer.last("/role/upload"), "YOUR_SIGN_SALT");
			// Field 2 is the type code; for example, SetRoleInfo is sent as 102.
			assertEquals(t[0], t[1], f.get(2));
			assertEquals("剑客", f.get(4));
			assertEquals("1", f.get(5));
			assertEquals("一区", f.get(7));
		}
		// 游戏没传 hasGold、vipLevel：仍按类型上报，用默认值
		KitServer.received.clear();
		sdk.uploadInfo("{\"serverId\":12,\"serverName\":\"一区\",\"roleName\":\"剑客\",\"roleId\":\"r9\",\"roleLevel\":\"5\",\"type\":\"SetRoleInfo\"}");
		Kit.await(() -> KitServer.last("/role/upload") != null);
		List<String> f = KitServer.fields(KitServer.last("/role/upload"), "YOUR_SIGN_SALT");
		assertEquals("102", f.get(2));
		// The absent fields are sent as the text 暂无此参数.
		assertTrue(f.toString(), f.contains("暂无此参数"));
	}

	@Test
	public void shareDownloadsImageSavesItToGalleryAndStartsShare() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 6x4 PNG, so the downloaded bytes decode as an image.
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] image = png.toByteArray();
		// Serves the PNG only at /share.png and answers 404 for any other path.
		StubServer.register("game.client.example", req -> req.path.equals("/share.png")
				? new StubServer.Reply(200, "image/png", image) : StubServer.Reply.notFound());
		ShadowContentResolver resolver = shadowOf(act.getContentResolver());
		// Fixes the id the gallery insert will get, so the saved URI can be predicted and its
		// output stream captured.
		resolver.setNextDatabaseIdForInserts(0);
		Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		// Bytes the kit writes to the gallery entry end up in gallery.
		resolver.registerOutputStream(saved, gallery);

		sdk.share("{\"title\":\"t\",\"desc\":\"d\",\"link\":\"l\",\"imgUrl\":\"https://game.client.example/share.png\"}");
		// peek leaves the intent in place for getNextStartedActivity below.
		Kit.await(() -> shadowOf(act).peekNextStartedActivity() != null);

		assertTrue(gallery.size() > 0);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared stream is the gallery URI, so the image is saved before it is shared.
		assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Thrown from checkExit to stop System.exit and keep its status.
	 */
	static class ExitTrap extends SecurityException {
		final int status;

		ExitTrap(int status) {
			this.status = status;
		}
	}

	@SuppressWarnings("removal")
	@Test
	public void exitDialogConfirmExitsTheProcess() {
		// Opens the exit dialog before the security manager is installed.
		sdk.exit();
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Empty, so every other check passes while the dialog is clicked.
			@Override
			public void checkPermission(Permission perm) {
			}

			// Turns exit into an ExitTrap carrying the status.
			@Override
			public void checkExit(int status) {
				throw new ExitTrap(status);
			}
		});
		try {
			Kit.click(Kit.latest(), "sh_tv_exit_game");
			// Reached only if the click does not call exit.
			fail("no exit");
		} catch (ExitTrap e) {
			assertEquals(0, e.status);
		} finally {
			// Restores the previous manager so later tests run unaffected.
			System.setSecurityManager(old);
		}
	}

	@Test
	public void lifecycleCallsReachTheKit() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		// onStop schedules an alarm and onResume cancels it.
		sdk.onStop(act);
		assertNotNull(alarms.getNextScheduledAlarm());
		sdk.onResume(act);
		assertNull(alarms.getNextScheduledAlarm());
		// Shows a loading dialog so onDesotry has one to clear.
		DialogLogger.show(act, "请稍候");
		sdk.onDesotry(act);
		// onDesotry must leave the shared loadingDialog field null.
		assertNull(DialogLogger.loadingDialog);
	}
}
