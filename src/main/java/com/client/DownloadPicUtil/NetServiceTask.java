package com.client.DownloadPicUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片，成功后把bitmap交给主线程的DownLoadPostHandler
 */
public class NetServiceTask implements Runnable {

	private final String imgUrl;
	private final DownLoadPostHandler handler;

	public NetServiceTask(String imgUrl, DownLoadPostHandler handler) {
		this.imgUrl = imgUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		final Bitmap bitmap;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("SHLog", "图片下载失败:" + imgUrl, e);
			return;
		}
		if (bitmap == null) {
			Log.e("SHLog", "图片解码失败:" + imgUrl);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.PostHandler(bitmap);
			}
		});
	}
}
