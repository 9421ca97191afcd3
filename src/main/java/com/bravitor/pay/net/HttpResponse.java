/*
 * Sends one signed form to the payment server on a new thread per call and reports back through
 * the listener's message queue. sendHttpRequest resolves the host, then the thread posts a start
 * message, does the blocking post, and turns its status/body pair into a success or failure
 * message through send. post is also called directly by the account request code, and nothing is
 * shared between calls beyond the fixed timeout.
 */
package com.bravitor.pay.net;

import android.os.Bundle;
import android.os.Message;

import com.bravitor.pay.Contants;
import com.bravitor.pay.utils.LOG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在工作线程中把已签名的表单 POST 到 BASE_URL + action，结果以消息发给 listener（一个 Handler）：
 * CODE_START，成功时 CODE_SUCCESS 带 "response"，失败时 CODE_FAILURE 带非零 "errorCode"（HTTP 状态码或 -1）。
 */
public class HttpResponse {

	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public static void sendHttpRequest(final String action, final String params, final HttpResponseHandler listener) {
		final String url = (Contants.mIsDebug ? Contants.DEBUG_MODE_HOST : Contants.BASE_URL) + action;
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(listener, HttpResponseHandler.CODE_START, null);
				try {
					String[] reply = post(url, params);
					// A null body means post got a non-200 status, and reply[0] holds that status
					// as text, e.g. "404" becomes errorCode 404.
					if (reply[1] == null) {
						LOG.self("http " + action + " status " + reply[0]);
						send(listener, HttpResponseHandler.CODE_FAILURE, Integer.valueOf(reply[0]));
					} else {
						send(listener, HttpResponseHandler.CODE_SUCCESS, reply[1]);
					}
				} catch (Exception e) {
					LOG.self("http " + action + " failure", e);
					send(listener, HttpResponseHandler.CODE_FAILURE, -1);
				}
			}
		}).start();
	}

	/** 阻塞 POST 已编码的表单，返回 {HTTP 状态码, 内容}，非 200 时内容为 null；须在工作线程调用（账号 SDK 同用） */
	public static String[] post(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return new String[] { String.valueOf(status), null };
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return new String[] { String.valueOf(status), body.toString("UTF-8") };
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A String value goes under "response" and an Integer under "errorCode"; null, as for
	 * CODE_START, gives an empty Bundle.
	 */
	private static void send(HttpResponseHandler listener, int what, Object value) {
		Message msg = listener.obtainMessage(what);
		Bundle data = new Bundle();
		if (value instanceof String) {
			data.putString("response", (String) value);
		} else if (value instanceof Integer) {
			data.putInt("errorCode", (Integer) value);
		}
		msg.setData(data);
		listener.sendMessage(msg);
	}
}
