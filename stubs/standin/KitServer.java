/*
 * Stand-in for the SDK kit's server (host sdk-api.example, com.dornebex): activate, login (an unseen
 * account is created with its first password), pay order init (orders stay unpaid), role upload,
 * real-name certification and the update package download. It checks the signed `param` the kit
 * builds (Base64 of "v1,v2,...,md5(v1,v2,...+key)" with URL-encoded values) and records every request.
 */
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class KitServer {

	public static final String HOST = "sdk-api.example";
	static final String SIGN_SALT = "YOUR_SIGN_SALT";
	static final String PAY_SIGN_KEY = "YOUR_PAY_SIGN_KEY";

	/** Every request the server received, in order. */
	public static final List<StubServer.Request> received = Collections.synchronizedList(new ArrayList<StubServer.Request>());
	/** Switches the activate answer carries (the operator's console settings). */
	public static volatile int kfSwitch;
	public static volatile boolean sdkExit;
	public static volatile boolean offerUpdate;
	/** The update package served at /update/release.apk. */
	public static final byte[] UPDATE_FILE = new byte[256 * 1024];

	private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<String, String[]>();
	private static final Map<String, String> ORDERS = new ConcurrentHashMap<String, String>();
	private static final AtomicInteger SEQ = new AtomicInteger(10000);

	static {
		new Random(7).nextBytes(UPDATE_FILE);
	}

	private KitServer() {
	}

	public static void install() {
		StubServer.register(HOST, KitServer::handle);
	}

	/** Clears accounts, orders, records and switches. */
	public static void reset() {
		received.clear();
		ACCOUNTS.clear();
		ORDERS.clear();
		kfSwitch = 0;
		sdkExit = false;
		offerUpdate = false;
	}

	/** The last request received on a path, or null. */
	public static StubServer.Request last(String path) {
		synchronized (received) {
			for (int i = received.size() - 1; i >= 0; i--) {
				if (received.get(i).path.equals(path)) {
					return received.get(i);
				}
			}
		}
		return null;
	}

	/** The decoded values of a request's signed param when its signature holds under key, else null. */
	public static List<String> fields(StubServer.Request request, String key) {
		String param = request.param("param");
		if (param == null) {
			return null;
		}
		String plain;
		try {
			plain = new String(Base64.getUrlDecoder().decode(param), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int comma = plain.lastIndexOf(',');
		if (comma < 0 || !md5(plain.substring(0, comma) + key).equals(plain.substring(comma + 1))) {
			return null;
		}
		List<String> values = new ArrayList<String>();
		for (String value : plain.substring(0, comma).split(",", -1)) {
			try {
				values.add(URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				values.add(value);
			}
		}
		return values;
	}

	public static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String text) {
		return md5(text.getBytes(StandardCharsets.UTF_8));
	}

	private static StubServer.Reply answer(int ret, String msg, String data) {
		return StubServer.Reply.json("{\"ret\":" + ret + ",\"msg\":\"" + msg + "\"" + (data == null ? "" : ",\"data\":" + data) + "}");
	}

	private static StubServer.Reply handle(StubServer.Request request) {
		received.add(request);
		String path = request.path;
		if (path.equals("/update/release.apk")) {
			return new StubServer.Reply(200, "application/vnd.android.package-archive", UPDATE_FILE);
		}
		if (path.equals("/user/certification")) {
			return certify(request);
		}
		boolean pay = path.equals("/pay/ini");
		List<String> f = fields(request, pay ? PAY_SIGN_KEY : SIGN_SALT);
		if (f == null && (pay || path.equals("/index/activate") || path.equals("/user/login") || path.equals("/role/upload"))) {
			return answer(2, "签名错误", null);
		}
		switch (path) {
		case "/index/activate":
			if (f.get(0).isEmpty()) {
				return answer(1, "游戏参数未配置", null);
			}
			String update = offerUpdate ? ",\"update\":{\"url\":\"https://" + HOST + "/update/release.apk\",\"md5\":\"" + md5(UPDATE_FILE) + "\"}" : "";
			return answer(0, "激活成功", "{\"kf_switch\":" + kfSwitch + ",\"sdk_exit\":" + (sdkExit ? 1 : 0) + update + "}");
		case "/user/login":
			String name = f.get(1), pwd = f.get(2);
			String[] account = ACCOUNTS.computeIfAbsent(name, n -> new String[] { pwd, String.valueOf(SEQ.incrementAndGet()) });
			if (!account[0].equals(pwd)) {
				return answer(1, "账号或密码错误", null);
			}
			return answer(0, "登录成功", "{\"uid\":\"" + account[1] + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
		case "/pay/ini":
			// appId, channelId, imei, deviceId, sys_ver, uid, game_no, money, product, role, server, ext
			int money;
			try {
				money = Integer.parseInt(f.get(7));
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (money <= 0) {
				return answer(1, "金额错误", null);
			}
			String orderNo = "SH" + SEQ.incrementAndGet();
			if (ORDERS.putIfAbsent(f.get(6), orderNo) != null) {
				return answer(3, "订单号重复", null);
			}
			return StubServer.Reply.json("{\"ret\":0,\"msg\":\"下单成功\",\"tp\":false,\"data\":{\"o_num\":\"" + orderNo + "\",\"3rdext\":\"\"}}");
		case "/role/upload":
			return answer(0, "ok", null);
		default:
			return StubServer.Reply.notFound();
		}
	}

	private static StubServer.Reply certify(StubServer.Request request) {
		String name = request.param("realname"), id = request.param("idcard");
		if (name == null || name.trim().isEmpty() || !validId(id)) {
			return answer(1, "身份信息有误，认证失败", null);
		}
		return answer(0, "实名认证成功", null);
	}

	/** 18-digit resident ID with its ISO 7064 check character. */
	static boolean validId(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
