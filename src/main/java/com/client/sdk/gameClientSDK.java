/*
 * getIntance lazily creates a single instance under a class-level lock, and the held webview is
 * whatever setWebView last stored, null before that.
 */
package com.client.sdk;

import com.client.X5client.X5WebView;

/**
 * 暴露给h5的js接口对象（单例），持有游戏的webview
 */
public class gameClientSDK {

	private static gameClientSDK instance = null;

	private X5WebView webView;

	private gameClientSDK() {
	}

	public static synchronized gameClientSDK getIntance() {
		if (instance == null) {
			instance = new gameClientSDK();
		}
		return instance;
	}

	public void setWebView(X5WebView webView) {
		this.webView = webView;
	}
}
