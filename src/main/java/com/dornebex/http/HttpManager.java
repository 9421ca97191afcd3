/*
 * Process-wide singleton that sends an AsyncHttpRequest through HttpClient2 and splits the reply
 * by code. A negative code (no connection) goes to onFailure with status -1. Anything else, HTTP
 * error statuses included, goes to onResponse, and the request id is passed as the message either
 * way.
 */
package com.dornebex.http;

import com.dornebex.util.HttpClient2;

/**
 * 在工作线程发送 AsyncHttpRequest，结果回到主线程。
 */
public class HttpManager {

	public interface ResponseCallback {
		void onFailure(int status, String errorResponse, String message);

		void onResponse(int code, String response, String message);
	}

	private static HttpManager instance;

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public void commitRequestTask(final AsyncHttpRequest request, final ResponseCallback callback) {
		HttpClient2.postAsync(request.getUrl(), request.getForm(), new HttpClient2.ResponseListener() {
			@Override
			public void respond(String url, int code, String response) {
				if (code < 0) {
					callback.onFailure(-1, response, request.getRequestID());
				} else {
					callback.onResponse(code, response, request.getRequestID());
				}
			}
		});
	}
}
