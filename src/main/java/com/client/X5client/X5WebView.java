/*
 * WebView that checks whether an http page answers before loading it. loadUrl passes javascript
 * and file URLs straight through; other URLs, while networkError is set, go to getStatusMsg. That
 * starts a thread that reads the response code and posts it to a main-looper handler after
 * reloadDelayMillis. The handler loads the page when the code is neither 0 nor 404 and clears
 * networkError, so later loads skip the check; otherwise it retries, then shows a dialog that
 * restarts the activity. Both constructors apply the same settings and register the gameClientSDK
 * singleton as a JavaScript interface.
 */
package com.client.X5client;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;

import com.client.sdk.gameClientSDK;
import com.client.util.GameClientUtil;
import com.norrito.mubao.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class X5WebView extends WebView {

	private Context mContext;
	
	// 暴露给h5的js接口对象
	private gameClientSDK gameClientSdk;

	private X5WebChromeClient webChromeClient = null;

	private X5WebViewClient client = null;

	private String httpMsg = "";

	// 用此属性记录重连次数
	private int reloadErrorTime = 3;
	
	//设置重定向该次连接延迟时间
	private long reloadDelayMillis =1500;
	
	//设置超时时间
	private int timeoutDelayMillis = 4000;
	
	//获取httpstatus的handler
	private HttpMsgHandler mHandler;
	
	//服务请求地址
	private String urlStr;
	
	/**
	 * Starts true so the first http load is always checked.
	 */
	private boolean networkError=true;
    //JS提供的对应名字
	private String gameClient="ZHluYW1pY1NESw==";
	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webConfigurationInit(context);
		//给h5的js注册个方法
		this.addJavascriptInterface(gameClientSdk, setDecrypt(gameClient));
	}
	public X5WebView(Context context) {
		super(context);
		webConfigurationInit(context);

		//给h5的js注册个方法
		this.addJavascriptInterface(gameClientSdk, setDecrypt(gameClient));
	}

	private void webConfigurationInit(Context context) {
		mContext = context;
		gameClientSdk=gameClientSDK.getIntance();
		// Gives the shared singleton a reference back to this view.
		gameClientSdk.setWebView(this);
		webChromeClient = new X5WebChromeClient();
		client = new X5WebViewClient();
		this.setWebViewClient(client);
		this.setWebChromeClient(webChromeClient);
		WebSettings webSetting = this.getSettings();
		// 如果访问的页面中要打开Javascript，则webview必须设置支持Javascript
		webSetting.setJavaScriptEnabled(true);
		// 允许js自动打开窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许webView支持文件访问
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 设置webview是否支持缩放
		webSetting.setSupportZoom(false);
		// 设置webview是否使用其内置的变焦机制
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);

		// 启用地理定位
		webSetting.setGeolocationEnabled(true);
		// 允许webView支持多窗口
		webSetting.setSupportMultipleWindows(true);
		// 允许webView打开缓存功能
		webSetting.setAppCacheEnabled(true);
		// 设置h5的缓存大小不受限制
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		// 打开DOM storage提供JS调用
		webSetting.setDomStorageEnabled(true); // 默认的是false !

		webSetting.setDatabaseEnabled(true); // 开启数据库缓存
		// 启用插件
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// 缓存和网络模式
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 设置H5应用线性存储缓存目录的路径
		webSetting.setAppCachePath(this.getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
		webSetting.setDatabasePath(this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
		// 设置定位的数据库路径
		webSetting.setGeolocationDatabasePath(this.getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());

	}
	
	@Override
	public void addJavascriptInterface(Object object, String name) {
			super.addJavascriptInterface(object, name);
	}

	private class checkUrlThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			// Stays 0 if the URL is malformed, the connection fails or either 4000 ms timeout
			// expires; the handler reads 0 as failure.
			int web_state = 0;
			try {
				URL url = new URL(urlStr);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(timeoutDelayMillis);
				connection.setReadTimeout(timeoutDelayMillis);
				web_state = connection.getResponseCode();	//通过对地址的连接访问返回的状态
				connection.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Looper mainLooper = Looper.getMainLooper();
			//在主线程中处理检测结果
			mHandler = new HttpMsgHandler(mainLooper);
			mHandler.removeMessages(0);
			Message message = new Message();
			message.arg1 = web_state;
			mHandler.sendMessageDelayed(message, reloadDelayMillis);
		}
	}
	
	private class HttpMsgHandler extends Handler {
		public HttpMsgHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The view's context must be an Activity for this cast.
			Activity activity = (Activity)getContext();
			String textConfirm = activity.getString(R.string.confirm);
			String textHint = activity.getString(R.string.hint);
			httpMsg = "";
			//failed
			if(msg.arg1 == 0){
				httpMsg = ""+activity.getText(com.norrito.mubao.R.string.setting_error);
			}
			//notfound
			if(msg.arg1 == 404){
				httpMsg = ""+activity.getText(com.norrito.mubao.R.string.notfound_error)+"-code:"+msg.arg1;
				}
			//检查状态服务器连接
			if(httpMsg.equals("")){
				//检测url成功，关闭网络错误标记
				networkError =false;
				//加载页面
				superLoadUrl(urlStr);
			}else{
				//提示网络错误
				if(reloadErrorTime>0){
					//检测url后，再根据状态再决定重定向，否则又陷入死循环
					networkError =true;
					//重新检测url是否可用
					getStatusMsg(urlStr);
					Log.e("SHLog","getStatusMsg:"+"-code:"+msg.arg1+"-reloadErrorTime-"+reloadErrorTime);
					reloadErrorTime--;
				}else{
					GameClientUtil.ShowAlertDialog(activity, textHint, httpMsg, textConfirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();					
								// 点了"是"
								reloadErrorTime =3;
								if(mContext!=null){
									//重启当前Activity重新加载
									Activity a=(Activity)mContext;
									a.finish();
									a.startActivity(a.getIntent());
								}
							}
						});
				}
			}
		}
		
	}
	/**
	 * urlStr is shared with the thread and handler, so a new call replaces the URL that a pending
	 * check will load.
	 */
	public void getStatusMsg(String url) {
		 	//檢查url是否能連接
			urlStr = url;
			new checkUrlThread().start();
			
		}

	@Override
	public void loadUrl(String url) {
		if (url.startsWith("javascript"))
			super.loadUrl(url);
		else if (url.startsWith("file:///"))
			super.loadUrl(url);
		else {
			//判断网络接连状态，有错再去获取状态，没错直接加载
				if(networkError){
					getStatusMsg(url);
				}else{
					super.loadUrl(url);
				}
		}
	}
	//解析js接口的Base64编码名字
	public String setDecrypt(String args){
		String decode = "";
		try {
			decode = new String(Base64.decode(args, Base64.NO_WRAP), "utf-8");
			Log.i("Tag", "decode wrods = " + decode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decode;
	}
	/**
	 * Page start, finish and error events reach this handler through the client.
	 */
	public void setMessageHandler(Handler messageHandler) {
		this.client.setMessageHandler(messageHandler);
	}
	/**
	 * Loads without the reachability check; the handler calls it once a check passes.
	 */
	void superLoadUrl(String url){
		super.loadUrl(url);
	}
	
}
