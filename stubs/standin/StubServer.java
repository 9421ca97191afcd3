/*
 * Stand-in for the project's remote servers (pay, account, SDK kit): one HTTPS server from the JDK
 * on <stub.ip>:443 that serves every host the code names and tells them apart by the Host header.
 * The code's own URLs reach it through -Djdk.net.hosts.file and a trust store made at build time.
 * Each part registers its host handler (PayServer, AccountServer, KitServer).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs one JDK HttpsServer, started by the first register call with the key store named by
 * stub.keystore, and routes each exchange by its Host header, with any port stripped, to the
 * registered Handler. serve reads the whole body and builds a Request whose params take the query
 * first and then the form body, so a body value replaces a query value of the same name. An
 * unknown host or a null reply gives 404, and an exception from a handler gives 500.
 */
public final class StubServer {

	/** One request as a host handler sees it. */
	public static final class Request {
		public final String method;
		public final String path;
		public final String body;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(String method, String path, String query, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
			parseForm(query, params);
			parseForm(body, params);
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	/** One reply: status, content type and bytes. */
	public static final class Reply {
		public final int status;
		public final String type;
		public final byte[] data;

		public Reply(int status, String type, byte[] data) {
			this.status = status;
			this.type = type;
			this.data = data;
		}

		public static Reply json(String text) {
			return new Reply(200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply html(String text) {
			return new Reply(200, "text/html;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	private static final Map<String, Handler> HOSTS = new ConcurrentHashMap<String, Handler>();
	private static HttpsServer server;

	private StubServer() {
	}

	/** Registers the handler of one host and starts the server if it is not running yet. */
	public static synchronized void register(String host, Handler handler) {
		HOSTS.put(host, handler);
		start();
	}

	private static void start() {
		if (server != null) {
			return;
		}
		try {
			char[] pass = "changeit".toCharArray();
			KeyStore keyStore = KeyStore.getInstance("JKS");
			InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"));
			try {
				keyStore.load(in, pass);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.setExecutor(Executors.newCachedThreadPool());
			s.createContext("/", StubServer::serve);
			s.start();
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	private static void serve(HttpExchange exchange) {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null && host.indexOf(':') > 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			Handler handler = host == null ? null : HOSTS.get(host);
			Reply reply = handler == null ? Reply.notFound()
					: handler.handle(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
							exchange.getRequestURI().getRawQuery(), body.toString("UTF-8")));
			if (reply == null) {
				reply = Reply.notFound();
			}
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			exchange.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply.data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (eq > 0) {
					into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			} catch (Exception e) {
				into.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}
}
