/*
 * Routes calls from page script to Java handlers by name and sends their answers back as script
 * run on the UI thread. Handlers sit in a concurrent map because register may run on one thread
 * while invoke reads it on the bridge thread, and registering a second handler with the same name
 * replaces the first. monitor has to run after every page load, since the injected object lives in
 * the page.
 */
package com.dataeye.ydaccount.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS 调 Java 的桥。构造时把接口对象 INTERFACE_NAME 加到 WebView 上；页面加载完成后
 * monitor 注入 window.JsBridge.call(name, data)，它把 data 转成 JSON 文本交给同名的
 * ServerHandler。Handler 通过 ServerCallback 调用页面的 JS 函数作答。
 */
public class JsBridge {

    public static final String INTERFACE_NAME = "YDJsBridgeNative";
    private static final String TAG = "JsBridge";

    public boolean DEBUG = false;
    private final WebView webView;
    private final Map<String, ServerHandler> handlers = new ConcurrentHashMap<String, ServerHandler>();

    public JsBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new NativeInterface(), INTERFACE_NAME);
    }

    public void register(ServerHandler handler) {
        handlers.put(handler.getHandlerName(), handler);
    }

    /**
     * 页面加载完成后注入 JS 端的 call 方法，并发出 JsBridgeReady 事件
     */
    public void monitor(String url) {
        if (DEBUG) {
            Log.d(TAG, "monitor " + url);
        }
        // The guard makes repeat injection on one page a no-op; objects are stringified, and null
        // or undefined data becomes "{}".
        String js = "(function(){if(window.JsBridge)return;"
                + "window.JsBridge={call:function(name,data){" + INTERFACE_NAME
                + ".invoke(name,typeof data==='string'?data:JSON.stringify(data||{}));}};"
                + "var e=document.createEvent('Events');e.initEvent('JsBridgeReady');document.dispatchEvent(e);})();";
        webView.evaluateJavascript(js, null);
    }

    /** 页面一侧调用的入口（在 JavaBridge 线程上执行） */
    public class NativeInterface {
        @JavascriptInterface
        public void invoke(String handlerName, String data) {
            if (DEBUG) {
                Log.d(TAG, "invoke " + handlerName + " " + data);
            }
            ServerHandler handler = handlers.get(handlerName);
            if (handler == null) {
                Log.w(TAG, "no handler : " + handlerName);
                return;
            }
            // Null data is replaced by "{}" so a handler always receives JSON text.
            handler.handle(data == null ? "{}" : data, new ServerCallback() {
                @Override
                public void invoke(String callbackMethod, Marshallable param) {
                    // For callbackMethod "onLogin" and a param marshalling to {"a":1}, js is
                    // onLogin({"a":1}); a null param gives onLogin().
                    final String arg = param == null || param.toMarshalling() == null ? "" : param.toMarshalling();
                    final String js = callbackMethod + "(" + arg + ")";
                    // evaluateJavascript must run on the WebView's thread, while this callback may
                    // be called on the bridge thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(js, null);
                        }
                    });
                }
            });
        }
    }
}
