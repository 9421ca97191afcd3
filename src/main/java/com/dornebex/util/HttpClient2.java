/*
 * doPostAsync joins the params into a form body and targets a path under the fixed base URL.
 * postAsync runs the blocking post on a shared cached thread pool, and post performs one POST and
 * returns the status and body as strings. Every result, including an IOException turned into code
 * -1, is handed back on the main looper.
 */
package com.dornebex.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 接口的异步 POST。表单值由调用方编码好，这里原样发送；结果在主线程交给监听。
 */
public class HttpClient2 {

	public static final String BASE_URL = "https://sdk-api.example/";
	/**
	 * A cached pool reuses idle threads and adds new ones as concurrent requests need them.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public interface ResponseListener {
		/** code 为 HTTP 状态码，连不上时为 -1 */
		void respond(String url, int code, String response);
	}

	/**
	 * @param type 接口类别，目前只有 1（SDK 接口，BASE_URL）
	 */
	public static void doPostAsync(int type, String path, HashMap<String, String> params, final ResponseListener listener) {
		final String url = BASE_URL + path;
		StringBuilder body = new StringBuilder();
		// HashMap gives no field order, and null values become empty; for example {a=1, b=null}
		// yields a=1&b= in either order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
					.append(entry.getValue() == null ? "" : entry.getValue());
		}
		postAsync(url, body.toString(), listener);
	}

	/** 在工作线程 POST 已编码的表单，结果在主线程交给监听 */
	public static void postAsync(final String url, final String form, final ResponseListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int code;
				String response;
				try {
					String[] result = post(url, form);
					// The status travels in the array as a string and is parsed back here.
					code = Integer.parseInt(result[0]);
					response = result[1];
				} catch (IOException e) {
					code = -1;
					// String.valueOf guards against a null exception message, giving the text
					// "null".
					response = String.valueOf(e.getMessage());
				}
				final int finalCode = code;
				final String finalResponse = response;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.respond(url, finalCode, finalResponse);
					}
				});
			}
		});
	}

	/** 阻塞 POST 表单，返回 {状态码, 内容}；须在工作线程调用 */
	public static String[] post(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// For 4xx and 5xx statuses the body is read from the error stream, which may be null.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					data.write(buf, 0, n);
				}
				in.close();
			}
			return new String[] { String.valueOf(code), data.toString("UTF-8") };
		} finally {
			conn.disconnect();
		}
	}
}
