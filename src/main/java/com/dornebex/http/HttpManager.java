package com.dornebex.http;

import android.os.Handler;
import android.os.Looper;

import com.dornebex.util.HttpClient2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在工作线程发送 AsyncHttpRequest，结果回到主线程。
 */
public class HttpManager {

	public interface ResponseCallback {
		void onFailure(int status, String errorResponse, String message);

		void onResponse(int code, String response, String message);
	}

	private static HttpManager instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public void commitRequestTask(final AsyncHttpRequest request, final ResponseCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String[] result = HttpClient2.post(request.getUrl(), request.getForm());
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(Integer.parseInt(result[0]), result[1], request.getRequestID());
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(-1, String.valueOf(e.getMessage()), request.getRequestID());
						}
					});
				}
			}
		});
	}
}
