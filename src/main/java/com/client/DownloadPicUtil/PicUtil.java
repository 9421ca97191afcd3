/*
 * Saves a Bitmap into the system image store and opens a share chooser for the resulting content
 * Uri; a null result from saveImageToGallery makes originalShareImage do nothing.
 */
package com.client.DownloadPicUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class PicUtil {

	// 图片保存到相册，返回图片的uri，失败返回null
	public static Uri saveImageToGallery(Context context, Bitmap bitmap) {
		// The timestamp keeps names distinct between saves and is used as both title and
		// description.
		String name = "share_" + System.currentTimeMillis();
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
		Log.d("SHLog", "saveImageToGallery:" + uri);
		return uri == null ? null : Uri.parse(uri);
	}

	// 调起系统分享该图片
	public static void originalShareImage(Context context, Uri uri) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser = Intent.createChooser(intent, "分享");
		// NEW_TASK lets a non-Activity Context, such as the application, start the chooser.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
