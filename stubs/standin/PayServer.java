/*
 * Stand-in for the pay server at Contants.BASE_URL (host pay.checkout.example), billing, so a plain
 * stand-in: it checks every request's sign (HMAC-SHA1 keyed with key + "&", Base64), lists the pay ways,
 * accepts orders and answers order queries. Every order stays unpaid until a test's own call to
 * markPaid(orderNo). It also serves the agreement page, a cashier page for web payments (it links back to
 * the order's return URL only once the order is marked paid, else it says the order is unpaid) and the QR
 * image of each order (a pattern drawn from the order number, not a scannable code).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayServer {

	public static final String HOST = "pay.checkout.example";
	private static final String BASE = "https://" + HOST + "/";

	/** What submitOrder answers for one pay way (pcode). */
	private static final class Way {
		final String name, wapOrApp, payChannel;

		Way(String name, String wapOrApp, String payChannel) {
			this.name = name;
			this.wapOrApp = wapOrApp;
			this.payChannel = payChannel;
		}
	}

	/** One submitted order. */
	public static final class Order {
		public final String orderNo, appId, productNo, userName, payWay, returnUrl;
		public final int amount;
		public volatile boolean paid;

		Order(String appId, JSONObject json) {
			this.appId = appId;
			orderNo = json.optString("orderNo");
			productNo = json.optString("productNo");
			userName = json.optString("userName");
			payWay = json.optString("payWay");
			returnUrl = json.optString("returnurl");
			amount = Integer.parseInt(json.optString("amount"));
		}
	}

	private static final Map<String, String> APPS = new ConcurrentHashMap<String, String>();
	private static final Map<String, Integer> PRODUCTS = new ConcurrentHashMap<String, Integer>();
	private static final Map<String, Way> WAYS = new LinkedHashMap<String, Way>();
	private static final Map<String, Order> ORDERS = new ConcurrentHashMap<String, Order>();
	/** Paths of the requests received, in order. */
	public static final List<String> hits = new CopyOnWriteArrayList<String>();

	private PayServer() {
	}

	/** Registers the host on the stub server and sets the default pay ways. */
	public static synchronized void install() {
		synchronized (WAYS) {
			WAYS.clear();
			WAYS.put("Z", new Way("支付宝", "WAP", ""));
			WAYS.put("W", new Way("微信支付", "QR", ""));
			WAYS.put("Q", new Way("QQ钱包", "QR", ""));
			WAYS.put("B", new Way("银联支付", "WAP", ""));
		}
		StubServer.register(HOST, PayServer::handle);
	}

	public static void addApp(String appId, String key) {
		APPS.put(appId, key);
	}

	/** Price in fen the server sets when the client asks with amount 0 (payFixed). */
	public static void addProduct(String productNo, int fen) {
		PRODUCTS.put(productNo, fen);
	}

	/**
	 * Sets what submitOrder answers for a pay way: wapOrApp APP, WAP, QR, WXAPP or WXWAP; for WXWAP the
	 * channel "WXH5" answers a weixin://wap/pay link, any other channel (e.g. "GLWX") a web page.
	 */
	public static void setWay(String pcode, String name, String wapOrApp, String payChannel) {
		synchronized (WAYS) {
			WAYS.put(pcode, new Way(name, wapOrApp, payChannel));
		}
	}

	public static void markPaid(String orderNo) {
		Order order = ORDERS.get(orderNo);
		if (order != null) {
			order.paid = true;
		}
	}

	public static Order order(String orderNo) {
		return ORDERS.get(orderNo);
	}

	static StubServer.Reply handle(StubServer.Request req) throws Exception {
		hits.add(req.path);
		String path = req.path;
		if (path.equals("/PaymentAgreement.html")) {
			return StubServer.Reply.html("<html><body><h3>支付服务协议</h3><p>支付服务协议（测试用）。</p></body></html>");
		}
		if (path.startsWith("/qr/") && path.endsWith(".png")) {
			Order order = ORDERS.get(path.substring(4, path.length() - 4));
			return order == null ? StubServer.Reply.notFound() : new StubServer.Reply(200, "image/png", qrPng(order.orderNo));
		}
		if (path.equals("/cashier")) {
			Order order = ORDERS.get(String.valueOf(req.param("orderNo")));
			if (order == null) {
				return StubServer.Reply.notFound();
			}
			String info = "<p>订单 " + order.orderNo + "，金额 " + order.amount + " 分";
			return StubServer.Reply.html("<html><body>" + (order.paid ? info + "，已支付</p><a href=\"" + order.returnUrl
					+ "?orderNo=" + order.orderNo + "\">完成</a>" : info + "，未支付</p>") + "</body></html>");
		}
		String appId = req.param("appID");
		String key = appId == null ? null : APPS.get(appId);
		if (key == null) {
			return status(404, "应用不存在");
		}
		if (path.equals("/pay/query")) {
			String orderNo = req.param("orders");
			if (!sign(appId + "&" + orderNo + "&" + req.param("nonceStr"), key).equals(req.param("sign"))) {
				return status(403, "签名错误");
			}
			JSONArray orders = new JSONArray();
			Order order = ORDERS.get(String.valueOf(orderNo));
			if (order != null && order.appId.equals(appId)) {
				orders.put(new JSONObject().put("orderNo", orderNo).put("status", order.paid ? "1" : "0"));
			}
			return StubServer.Reply.json(new JSONObject().put("statusCode", 200).put("orders", orders).toString());
		}
		String json = req.param("json");
		String ext = req.param("ext");
		if (json == null || ext == null || !sign(appId + "&" + json + "&" + ext, key).equals(req.param("sign"))) {
			return status(403, "签名错误");
		}
		JSONObject in = new JSONObject(json);
		if (path.equals("/pay/initalVerify.do")) {
			return status(200, "ok");
		}
		if (path.equals("/pay/getAllPayWay.do")) {
			int amount = in.optInt("amount");
			if (amount <= 0) {
				Integer fixed = PRODUCTS.get(in.optString("productNo"));
				amount = fixed == null ? 0 : fixed;
			}
			JSONArray content = new JSONArray();
			synchronized (WAYS) {
				for (Map.Entry<String, Way> e : WAYS.entrySet()) {
					content.put(new JSONObject().put("pcode", e.getKey()).put("name", e.getValue().name));
				}
			}
			return StubServer.Reply.json(new JSONObject().put("statusCode", 200).put("amount", amount)
					.put("content", content).toString());
		}
		if (path.equals("/pay/submitOrder.do")) {
			Way way;
			synchronized (WAYS) {
				way = WAYS.get(in.optString("payWay"));
			}
			if (way == null) {
				return status(400, "不支持的支付方式");
			}
			Order order;
			try {
				order = new Order(appId, in);
			} catch (NumberFormatException e) {
				return status(400, "金额有误");
			}
			if (order.amount <= 0 || order.orderNo.isEmpty()) {
				return status(400, "订单参数有误");
			}
			Order old = ORDERS.get(order.orderNo);
			if (old != null && old.paid) {
				return status(409, "订单已支付");
			}
			ORDERS.put(order.orderNo, order);
			JSONObject out = new JSONObject().put("statusCode", 200).put("pay_channel", way.payChannel)
					.put("payWay", order.payWay).put("wapOrApp", way.wapOrApp);
			String cashier = BASE + "cashier?orderNo=" + order.orderNo;
			if (way.wapOrApp.equals("APP")) {
				out.put("reqParam", "orderNo=" + order.orderNo + "&amount=" + order.amount);
			} else if (way.wapOrApp.equals("WAP")) {
				out.put("url", cashier);
			} else if (way.wapOrApp.equals("QR")) {
				out.put("codeImgUrl", BASE + "qr/" + order.orderNo + ".png");
			} else if (way.wapOrApp.equals("WXWAP")) {
				out.put("url", way.payChannel.equals("WXH5") ? "weixin://wap/pay?prepayid=" + order.orderNo : cashier);
			}
			return StubServer.Reply.json(out.toString());
		}
		return StubServer.Reply.notFound();
	}

	private static StubServer.Reply status(int code, String info) throws Exception {
		return StubServer.Reply.json(new JSONObject().put("statusCode", code).put("statusInfo", info).toString());
	}

	static String sign(String source, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((key + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
	}

	/** A 25x25 black-and-white module pattern from the SHA-1 of the order number, 8 pixels a module. */
	static byte[] qrPng(String orderNo) throws Exception {
		byte[] seed = MessageDigest.getInstance("SHA-1").digest(orderNo.getBytes(StandardCharsets.UTF_8));
		int modules = 25, scale = 8, size = modules * scale;
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int bit = (y / scale) * modules + x / scale;
				boolean dark = ((seed[bit / 8 % seed.length] >> (bit % 8)) & 1) == 1;
				img.setRGB(x, y, dark ? 0 : 0xffffff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}
}
