/*
 * Fetches an image over HTTP and decodes it to a Bitmap with 10-second connect and read timeouts,
 * closing the stream and disconnecting in finally blocks.
 */
package com.bravitor.pay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载（支付、账号 SDK 与客户端共用）。
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	/** 阻塞下载图片，任何失败都返回 null；须在工作线程调用。 */
	public static Bitmap getInternetPicture(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data that is not a decodable image, so callers see
				// null both on errors and on bad content.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
