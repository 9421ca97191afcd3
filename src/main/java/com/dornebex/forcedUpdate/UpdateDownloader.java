/*
 * Downloads a task's URL to a file on a new thread and reports back through a main-looper Handler.
 * download starts the thread, and fetch does the blocking GET and streams the body, recording
 * contentLen and completedLen in the task as it goes. Progress is posted only when the whole
 * percent changes. Exactly one result is posted at the end, and it is false on any exception or
 * non-200 answer.
 */
package com.dornebex.forcedUpdate;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在工作线程把任务的 url 下载到 path/name，进度与结果在主线程回调。
 */
public class UpdateDownloader {

	public void download(final DownloadTask task, final UpdateDownloadCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					ok = fetch(task, callback, main);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the anonymous Runnable can capture it.
				final boolean result = ok;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onDownloadResult(result);
					}
				});
			}
		}).start();
	}

	private boolean fetch(DownloadTask task, final UpdateDownloadCallback callback, Handler main) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200, such as 206 or 304, fails before any file is created.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			// getContentLength gives -1 when the server sends no length; the percent and the final
			// check both treat a non-positive length as unknown.
			task.setContentLen(conn.getContentLength());
			task.setCompletedLen(0);
			File dir = new File(task.getPath());
			dir.mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, task.getName()));
			try {
				byte[] buf = new byte[8192];
				int lastPercent = -1;
				// read returns -1 at end of stream, and a return of 0 would also end the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					task.setCompletedLen(task.getCompletedLen() + n);
					// For example, 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 =
					// 25; with an unknown length the percent stays 0.
					final int percent = task.getContentLen() > 0
							? (int) (task.getCompletedLen() * 100 / task.getContentLen()) : 0;
					// Posting only on a change gives one callback per whole-percent step rather
					// than one per 8 KB read.
					if (percent != lastPercent) {
						lastPercent = percent;
						main.post(new Runnable() {
							@Override
							public void run() {
								callback.onProgress(percent);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// With a known length, a body that ends early is a failure; with an unknown length,
			// any completed stream counts as success.
			return task.getContentLen() <= 0 || task.getCompletedLen() == task.getContentLen();
		} finally {
			conn.disconnect();
		}
	}
}
