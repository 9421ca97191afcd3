/*
 * Downloads one image when run, which blocks, so it belongs on a worker thread, then hands the
 * Bitmap to the callback on the main thread.
 */
package com.client.DownloadPicUtil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bravitor.pay.utils.ImageUtils;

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
		final Bitmap bitmap = ImageUtils.getInternetPicture(imgUrl);
		if (bitmap == null) {
			Log.e("SHLog", "图片下载失败:" + imgUrl);
			// On failure the callback is never invoked; the failure is only logged.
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
