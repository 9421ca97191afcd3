/*
 * Stand-in for the account server (sign-in service) at AppConfig.APP_HOST (user.game.example).
 * Accounts live in memory. Every .do endpoint takes the signed form the account SDK posts
 * (appID, json, ext, sign = Base64(HmacSHA1(appID&json&ext, openKey&))), checks the sign against
 * the app's openKey and answers {"statusCode":200|error,"statusInfo":msg,"content":data}.
 * Advert icons are served as small PNGs under /adv/<md5>.png.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the account host from static in-memory maps: handle returns generated PNG icons for /adv/
 * paths, and for each .do path it looks up the app's openKey, checks the HMAC sign with
 * PayServer.sign, consumes any one-shot failure set by failNext, then hands the parsed json to one
 * endpoint method that wraps its answer with reply. A failure queued by failNext is used up only
 * by a request that passes the app and sign checks. Tests call install first, which clears the
 * maps and settings (but not the uid counter) and registers the host with StubServer, then seed
 * data with addApp and addAccount. sendVerifyCode only stores the code, which tests read with
 * lastCode, and resetPasswd removes it once used. Login's identitySwitch is true only while
 * setRealNameRequired is on and the account has no identity number yet.
 */
public final class AccountServer {

	public static final String HOST = "user.game.example";

	/** One account as the server keeps it; passwd is the MD5 hex the SDK sends. */
	public static final class Account {
		public final String uid;
		public String userName;
		public String passwd;
		public String tel = "";
		public String identityNo;
		public final List<String> gameUids = new CopyOnWriteArrayList<String>();

		Account(String uid, String userName, String passwd) {
			this.uid = uid;
			this.userName = userName;
			this.passwd = passwd;
		}
	}

	private static final Map<String, String> APPS = new ConcurrentHashMap<String, String>();
	private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<String, Account>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
	private static final Map<String, Integer> FAIL_NEXT = new ConcurrentHashMap<String, Integer>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static volatile boolean realNameRequired;
	private static volatile int advFrequency;
	private static volatile String[] advNames = new String[0];
	private static int nextUid = 100001;

	private AccountServer() {
	}

	/** Registers the host with the stub server and forgets every account, code and setting. */
	public static synchronized void install() {
		APPS.clear();
		ACCOUNTS.clear();
		CODES.clear();
		FAIL_NEXT.clear();
		realNameRequired = false;
		advFrequency = 0;
		advNames = new String[0];
		StubServer.register(HOST, AccountServer::handle);
	}

	/** Adds an app the server accepts, with the openKey its requests are signed with. */
	public static void addApp(String appId, String openKey) {
		APPS.put(appId, openKey);
	}

	/** Creates an account directly (as if registered earlier); passwdMd5 is the MD5 hex. */
	public static synchronized Account addAccount(String userName, String passwdMd5, String tel) {
		Account a = new Account(String.valueOf(nextUid++), userName, passwdMd5);
		a.tel = tel == null ? "" : tel;
		ACCOUNTS.put(a.uid, a);
		return a;
	}

	public static Account find(String userNameOrTel) {
		for (Account a : ACCOUNTS.values()) {
			if (a.userName.equals(userNameOrTel) || (!a.tel.isEmpty() && a.tel.equals(userNameOrTel))) {
				return a;
			}
		}
		return null;
	}

	/** The last verify code sent to this phone (what the user reads from the SMS). */
	public static String lastCode(String tel) {
		return CODES.get(tel);
	}

	/** Whether login asks accounts without a real name to submit one. */
	public static void setRealNameRequired(boolean required) {
		realNameRequired = required;
	}

	/** The advert config getGameRlConfig.do answers: frequency and one icon per name. */
	public static void setAdverts(int frequency, String... names) {
		advFrequency = frequency;
		advNames = names;
	}

	/** The next request to this path (e.g. "usr/bindGame.do") answers a server error. */
	public static void failNext(String path) {
		FAIL_NEXT.put("/" + path, 1);
	}

	static StubServer.Reply handle(StubServer.Request req) throws Exception {
		if (req.path.startsWith("/adv/") && req.path.endsWith(".png")) {
			return new StubServer.Reply(200, "image/png", icon(req.path));
		}
		if (!req.path.endsWith(".do")) {
			return StubServer.Reply.notFound();
		}
		String appId = req.param("appID");
		String json = req.param("json");
		String ext = req.param("ext");
		String openKey = appId == null ? null : APPS.get(appId);
		if (openKey == null) {
			return reply(4001, "未知应用", null);
		}
		if (json == null || ext == null || !PayServer.sign(appId + "&" + json + "&" + ext, openKey).equals(req.param("sign"))) {
			return reply(4002, "签名错误", null);
		}
		if (FAIL_NEXT.remove(req.path) != null) {
			return reply(500, "服务器繁忙", null);
		}
		JSONObject in = new JSONObject(json);
		switch (req.path) {
			case "/usr/login.do":
				return login(in);
			case "/usr/regist.do":
				return regist(in.optString("userName"), in.optString("passwd"));
			case "/usr/registOne.do":
				return registOne();
			case "/common/sendVerifyCode.do":
				return sendVerifyCode(in.optString("tel"));
			case "/usr/resetPasswd.do":
				return resetPasswd(in);
			case "/usr/bindGame.do":
				return bindGame(in);
			case "/usr/deviceActive.do":
				return reply(200, "ok", new JSONObject());
			case "/usr/getGameRlConfig.do":
				return advConfig(in.optString("rlIds"));
			case "/user/identity/submit.do":
				return identity(in);
			default:
				return reply(404, "接口不存在", null);
		}
	}

	private static StubServer.Reply login(JSONObject in) throws Exception {
		Account a = find(in.optString("userName"));
		if (a == null || !a.passwd.equals(in.optString("passwd"))) {
			return reply(1001, "帐号或密码错误", null);
		}
		JSONObject user = user(a);
		user.put("identitySwitch", realNameRequired && a.identityNo == null);
		return reply(200, "ok", user);
	}

	private static synchronized StubServer.Reply regist(String userName, String passwd) throws Exception {
		if (!userName.matches("^[A-Za-z0-9_]{4,20}$") || !passwd.matches("^[0-9a-f]{32}$")) {
			return reply(1003, "帐号或密码格式不正确", null);
		}
		if (find(userName) != null) {
			return reply(1002, "帐号已存在", null);
		}
		return reply(200, "ok", user(addAccount(userName, passwd, "")));
	}

	private static synchronized StubServer.Reply registOne() throws Exception {
		String userName;
		do {
			userName = "yd" + (10000000 + RANDOM.nextInt(90000000));
		} while (find(userName) != null);
		String passwd = KitServer.md5(Long.toHexString(RANDOM.nextLong()));
		JSONObject user = user(addAccount(userName, passwd, ""));
		user.put("passwd", passwd);
		return reply(200, "ok", user);
	}

	private static StubServer.Reply sendVerifyCode(String tel) throws Exception {
		if (find(tel) == null || !tel.equals(find(tel).tel)) {
			return reply(1004, "该手机号未绑定帐号", null);
		}
		CODES.put(tel, String.valueOf(100000 + RANDOM.nextInt(900000)));
		return reply(200, "验证码已发送", new JSONObject());
	}

	private static StubServer.Reply resetPasswd(JSONObject in) throws Exception {
		String tel = in.optString("tel");
		String code = CODES.get(tel);
		if (code == null || !code.equals(in.optString("verifyCode"))) {
			return reply(1005, "验证码错误", null);
		}
		Account a = find(tel);
		if (a == null || !in.optString("passwd").matches("^[0-9a-f]{32}$")) {
			return reply(1003, "参数错误", null);
		}
		CODES.remove(tel);
		a.passwd = in.optString("passwd");
		return reply(200, "ok", user(a));
	}

	private static StubServer.Reply bindGame(JSONObject in) throws Exception {
		Account a = ACCOUNTS.get(in.optString("uid"));
		if (a == null || !a.userName.equals(in.optString("userName")) || in.optString("gameUid").isEmpty()) {
			return reply(1006, "绑定失败", null);
		}
		if (!a.gameUids.contains(in.optString("gameUid"))) {
			a.gameUids.add(in.optString("gameUid"));
		}
		return reply(200, "ok", new JSONObject());
	}

	private static StubServer.Reply advConfig(String rlIds) throws Exception {
		JSONArray items = new JSONArray();
		if (advNames.length > 0) {
			JSONArray icons = new JSONArray();
			for (String name : advNames) {
				String md5 = KitServer.md5(name);
				icons.put(new JSONObject().put("icon", "https://" + HOST + "/adv/" + md5 + ".png")
						.put("md5", md5).put("url", "https://" + HOST + "/game/" + name));
			}
			items.put(new JSONObject().put("rlId", rlIds).put("frequency", advFrequency).put("urlIcons", icons));
		}
		return reply(200, "ok", items);
	}

	private static StubServer.Reply identity(JSONObject in) throws Exception {
		Account a = ACCOUNTS.get(in.optString("uid"));
		String no = in.optString("identityNo");
		if (a == null || in.optString("realName").isEmpty() || !no.matches("^(\\d{15}|\\d{17}[0-9Xx])$")) {
			return reply(1007, "身份信息不正确", null);
		}
		a.identityNo = no;
		return reply(200, "ok", new JSONObject());
	}

	private static JSONObject user(Account a) throws Exception {
		return new JSONObject().put("uid", a.uid).put("userName", a.userName).put("tel", a.tel);
	}

	private static StubServer.Reply reply(int code, String info, Object content) throws Exception {
		JSONObject out = new JSONObject().put("statusCode", code).put("statusInfo", info);
		if (content != null) {
			out.put("content", content);
		}
		return StubServer.Reply.json(out.toString());
	}

	private static byte[] icon(String path) throws Exception {
		int rgb = path.hashCode() & 0xffffff;
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
