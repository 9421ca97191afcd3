/*
 * Receives a Bitmap only after a successful download; failed downloads never reach it.
 */
package com.client.DownloadPicUtil;

import android.graphics.Bitmap;

/**
 * 图片下载完成后在主线程回调
 */
public interface DownLoadPostHandler {
	void PostHandler(Bitmap bitmap);
}
