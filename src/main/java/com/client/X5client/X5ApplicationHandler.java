/*
 * Starts the X5 web core from the application context: it allows the core to download over
 * non-Wi‑Fi networks, enables the speedy class loader setting, then calls initX5Environment, whose
 * callback only logs whether the view loaded.
 */
package com.client.X5client;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5ApplicationHandler {
	public X5ApplicationHandler(final Application application) {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean loaded) {
				// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败
				Log.d("app", " onViewInitFinished is " + loaded);
			}

			@Override
			public void onCoreInitFinished() {
			}
		};
		// 允许非wifi网络下载x5内核
		QbSdk.setDownloadWithoutWifi(true);
		// 加快加载速度
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("use_speedy_classloader", true);
		QbSdk.initTbsSettings(map);
		// x5内核初始化接口
		QbSdk.initX5Environment(application.getApplicationContext(), cb);
	}
}
