/*
 * Non-cancelable image dialog whose show call schedules its own dismissal two seconds later on the
 * main looper.
 */
package com.dornebex.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dornebex.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 闪屏：显示 assets/sh_start_image.jpg，两秒后自动关闭。
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context, int theme) {
		super(context, theme);
		setContentView(ResourceUtil.getLayoutId(context, "sh_show_flash_activity"));
		setCancelable(false);
		ImageView background = (ImageView) findViewById(ResourceUtil.getId(context, "iv_show_bg"));
		try {
			// If the asset is missing, the IOException is logged and the dialog still shows, with
			// an empty image view.
			InputStream in = context.getAssets().open("sh_start_image.jpg");
			background.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips the dismiss if other code has already closed the dialog within the two
				// seconds.
				if (isShowing()) {
					dismiss();
				}
			}
		}, 2000);
	}
}
