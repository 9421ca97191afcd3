/*
 * Reports page events to an optional Handler as empty messages: 0 when a page starts, 1 when it
 * finishes, 2 on a load error; nothing is sent until setMessageHandler supplies one.
 */
package com.client.X5client;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewClient extends WebViewClient{
	
	private Handler messageHandler = null;
	
	private void sendEmptyMessage(int what){
		if(messageHandler != null)
			messageHandler.sendEmptyMessage(what);
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		Log.i("SHLog", "重定向"+url);
		webview.loadUrl(url);
		return true;
	}
	public void onPageFinished(WebView webview, String url) {
		Log.i("SHLog","网页加载完成1");
		super.onPageFinished(webview, url);
		sendEmptyMessage(1);
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap favicon) {
		super.onPageStarted(webview, url, favicon);
		sendEmptyMessage(0);
	}
	// ssl证书校验失败时取消加载
	public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) { 
	     handler.cancel();
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		sendEmptyMessage(2);
	}

	public void setMessageHandler(Handler messageHandler) {
		this.messageHandler = messageHandler;
	}

}
