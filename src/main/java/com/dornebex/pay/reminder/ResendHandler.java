/*
 * Main-looper Handler that drives a send-and-retry cycle. send posts the params with a
 * ReminderScheduler at count 0. Each message with what 1 re-posts the params carried in msg.obj,
 * using the resend_times value stored inside them. handleResponse lets the scheduler pass the
 * final answer on to the listener.
 */
package com.dornebex.pay.reminder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dornebex.util.HttpClient2;

import java.util.HashMap;

/**
 * 重发 ReminderScheduler 交回的请求（非 200 时最多五次），最后的回答交给 listener。
 */
public class ResendHandler extends Handler {

	private final String tag;
	private final String path;
	private final HttpClient2.ResponseListener listener;

	public ResendHandler(String tag, String path, HttpClient2.ResponseListener listener) {
		super(Looper.getMainLooper());
		this.tag = tag;
		this.path = path;
		this.listener = listener;
	}

	/** 第一次发送 */
	public void send(HashMap<String, String> params) {
		HttpClient2.doPostAsync(1, path, params, new ReminderScheduler(this, tag, 0, params));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			HashMap<String, String> params = (HashMap<String, String>) msg.obj;
			// resend_times must be present as a decimal string, or parseInt throws on the main
			// thread.
			int count = Integer.parseInt(params.get("resend_times"));
			HttpClient2.doPostAsync(1, path, params, new ReminderScheduler(this, tag, count, params));
		}
	}

	static void handleResponse(ResendHandler handler, String url, int code, String response) {
		if (handler.listener != null) {
			handler.listener.respond(url, code, response);
		}
	}
}
