/*
 * Displays a full-screen overlay window holding either a JavaScript-enabled WebView for a
 * user-center page or an inflated error layout with retry and back controls. The error layout is
 * used when the device is offline or after a load error. One shared instance keeps the last
 * requested address in sCurrentUrl, so error handling and retry can show it again. show picks
 * which view to build, and both views go through initLayoutParam, which adds the window and
 * registers a home-key receiver. removePoppedView removes the window and destroys the WebView.
 * Page scripts reach Java through JsBridge handlers registered by name, which pass work to
 * WebViewJsFunction, update preferences or post a close message to the handler.
 */
package com.dataeye.ydaccount.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataeye.ydaccount.activity.AppConfig;
import com.dataeye.ydaccount.jsbridge.JsBridge;
import com.dataeye.ydaccount.jsbridge.ServerCallback;
import com.dataeye.ydaccount.jsbridge.SimpleServerHandler;
import com.dataeye.ydaccount.util.AppUtils;
import com.dataeye.ydaccount.util.NetUtils;
import com.dataeye.ydaccount.util.PreferenceUtils;
import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.util.YDLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterWebView implements View.OnClickListener, View.OnTouchListener {
    /**
     * The last non-empty address passed to show. It is the base for the same-origin check and the
     * target of every reload or retry.
     */
    private static String sCurrentUrl = "";
    private static UserCenterWebView mUserCenterWebView = null;
    private Context mContext;
    private View mContentView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    private LinearLayout mContentLayout;
    private LinearLayout.LayoutParams mContentLayoutParams;
    private WebView mWebView;
    private boolean isRegister = false;
    private boolean isShowing = false;
    private JsBridge jsBridge;
    private View mErrorView;
    private TextView refresh_id1;
    private Button refresh_id2;
    private boolean isRequestError = false; // 页面请求是否失败，直接返回错误页面，否则加载页面导致一直出错
    private TextView backButton;

    private WebViewJsFunction mWebViewJsFunction;

    // WebViewClient 用于加载页面
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Hands the address of each finished page to the bridge.
            jsBridge.monitor(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Rebuilds the window for the same address. Because show checks connectivity first, a
            // device that went offline gets the error layout instead.
            removePoppedView();
            show(UserCenterWebView.sCurrentUrl); // 再见一次WebView，判断网络
            isRequestError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same scheme, host and port stay in the WebView; any other address goes to
            // AppUtils.openUrl. Returning true tells the WebView not to load the address by
            // itself.
            if (isSameOrigin(url, UserCenterWebView.sCurrentUrl)) {
                view.loadUrl(url);
            } else {
                AppUtils.openUrl(mContext, url);
            }
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler httpAuthHandler, String host, String realm) {
            httpAuthHandler.useHttpAuthUsernamePassword();
        }
    };

    // WebChromeClient 用于标识h5界面
    private WebChromeClient chromeClient = new WebChromeClient() {
        // webView弹出对话框设置
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    private int mOrientation;
    private int mScreenHeight;
    private int mScreenWidth;
    private Handler mainHandler;

    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    /**
     * Same home-key handling as the tip view: only the "homekey" reason removes the window.
     */
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // 当home键按下时 取消显示
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        removePoppedView();
                    }
                }
            }
        }
    };

    /**
     * UserCenterWebview 初始化 使用getApplicationContext
     */
    private UserCenterWebView(Activity activity, Handler mainHandler) {
        // The window, WebView and receiver use the application context; the activity itself is
        // passed only to WebViewJsFunction.
        this.mContext = activity.getApplicationContext();
        this.mScreenHeight = this.getScreenHight(mContext);
        this.mScreenWidth = this.getScreenWidth(mContext);
        this.mainHandler = mainHandler;
        mWebViewJsFunction = WebViewJsFunction.getInstance(activity, mainHandler);
    }

    /**
     * Compares scheme and host ignoring case, and compares ports exactly. An empty argument gives
     * false. A missing port reads as -1, so an explicit 443 does not match an address with no
     * port.
     */
    private static boolean isSameOrigin(String url, String baseUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * The first caller's activity context and handler are kept for the lifetime of the instance.
     */
    public static synchronized UserCenterWebView getInstance(Activity activity, Handler mainHandler) {
        if (mUserCenterWebView == null) {
            mUserCenterWebView = new UserCenterWebView(activity, mainHandler);
        }
        return mUserCenterWebView;
    }

    /*
     * 获取屏幕高度
     */
    private int getScreenHight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public void setmOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    /*
     * 获取屏幕宽度
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 初始化错误处理页面 防止weview一直出错
     */
    private void initErrorView() {

        // Inflated without a parent. The view ids are looked up by name through ResUtils.
        mErrorView = LayoutInflater.from(mContext).inflate(ResUtils.getLayout("yd_fragment_error"), null);
        if (mErrorView != null) {
            refresh_id1 = (TextView) mErrorView.findViewById(ResUtils.getId("error_notification_l2_part2"));
            refresh_id2 = (Button) mErrorView.findViewById(ResUtils.getId("refresh_id"));
            backButton = (TextView) mErrorView.findViewById(ResUtils.getId("tv_header_back"));

            // Acts only while connected. It clears isRequestError before show so that show builds
            // the WebView rather than this layout again.
            refresh_id1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (NetUtils.isConnected(mContext)) {
                        isRequestError = false;
                        removePoppedView();
                        show(UserCenterWebView.sCurrentUrl);
                    }
                }
            });

            // Same retry rule as the text link above.
            refresh_id2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (NetUtils.isConnected(mContext)) {
                        isRequestError = false;
                        removePoppedView();
                        show(UserCenterWebView.sCurrentUrl);
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back through WebView history while there is any; otherwise it asks the
                    // handler to close.
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        sendCloseMsg();
                    }
                }
            });
            initLayoutParam(mErrorView);
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView(String url) {

        // A fresh WebView is made on each show and destroyed in removePoppedView.
        mWebView = new WebView(mContext, null);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setVerticalScrollBarEnabled(true);
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenth) {
                // Downloads are not handled in the WebView; the address is handed to
                // AppUtils.openUrl.
                AppUtils.openUrl(mContext, url);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                boolean onKeyDownIntercept = false;
                // Only the back key on ACTION_DOWN is consumed. The window flags omit
                // FLAG_NOT_FOCUSABLE, so this window can receive keys.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            sendCloseMsg();
                        }
                        onKeyDownIntercept = true;
                    } else {
                        onKeyDownIntercept = false;
                    }
                } else {
                    onKeyDownIntercept = false;
                }
                return onKeyDownIntercept;
            }
        });

        // The bridge and its handlers are set up before loadUrl, so they exist by the time the
        // page's scripts run.
        jsBridge = new JsBridge(mWebView);
        jsBridge.DEBUG = true;

        regsiterJavaServer();
        mContentView = mWebView;

        initLayoutParam(mWebView);
        isRequestError = false;
        mWebView.loadUrl(url);
    }

    /**
     * 设置webview的一些属性或者显示一些环境的View
     * 窗口类型按系统版本和厂商选择
     */
    private void initLayoutParam(View view) {
        // Window type depends on API level and manufacturer. Below 19, one manufacturer gets
        // TYPE_TOAST and others TYPE_PHONE. From 19 to 24, one manufacturer gets TYPE_PHONE and
        // others TYPE_TOAST. API 25 uses TYPE_PHONE, and 26 and above use
        // TYPE_APPLICATION_OVERLAY, the only overlay type apps may use from API 26.
        int type = 0;
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        if (Build.VERSION.SDK_INT >= 1 && Build.VERSION.SDK_INT < 19) {
            if (Build.MANUFACTURER.equals("OPPO")) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
            if (Build.MANUFACTURER.equals("Xiaomi")) {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }

        } else if (Build.VERSION.SDK_INT == 25) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // This constructor leaves width and height at MATCH_PARENT, so the window covers the
        // screen; it also requests portrait orientation.
        windowLayoutParams = new WindowManager.LayoutParams(type, flag, PixelFormat.TRANSLUCENT);
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        mContentLayout = new LinearLayout(mContext);
        mContentLayoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mContentLayoutParams.gravity = Gravity.CENTER;

        this.mContentView = view;

        mContentLayout.addView(mContentView, mContentLayoutParams);
        // onTouch returns false, so touches still reach the WebView or the error controls.
        mContentLayout.setOnTouchListener(this);
        windowLayoutParams.token = mContentLayout.getWindowToken();
        mWindowManager.addView(mContentLayout, windowLayoutParams);

        if (!isRegister) {
            mContext.registerReceiver(mHomeListenerReceiver, mHomeFilter);
            isRegister = true;
        }
    }

    /**
     * 注册JS调用JAVA
     */
    private void regsiterJavaServer() {
        jsBridge.register(new SimpleServerHandler("close") {
            @Override
            public void handle(String data, ServerCallback serverCallback) {
                // Goes through the shared instance, which is this same object, to post the close
                // message.
                UserCenterWebView.mUserCenterWebView.sendCloseMsg();
            }
        });

        jsBridge.register(new SimpleServerHandler("switchAccount") {
            @Override
            public void handle(String data, ServerCallback serverCallback) {
                mWebViewJsFunction.switchAccount(serverCallback);
            }
        });

        // Each non-empty field starts its own call with the same callback; for example, a payload
        // with both password and tel makes two calls. Malformed data is only printed.
        jsBridge.register(new SimpleServerHandler("updateAccount") {
            @Override
            public void handle(String data, ServerCallback serverCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String password = jsonObject.optString("password");
                    String telephone = jsonObject.optString("tel");
                    String userName = jsonObject.optString("userName");

                    if (password != null && !password.equals("")) {
                        mWebViewJsFunction.updatePasswd(serverCallback, password);
                    }
                    if (telephone != null && !telephone.equals("")) {
                        mWebViewJsFunction.updateTelephone(serverCallback, telephone);
                    }
                    if (userName != null && !userName.equals("")) {
                        mWebViewJsFunction.updateUserName(serverCallback, userName);
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });

        // 通过这个开关决定是否自动切换到登陆界面
        jsBridge.register(new SimpleServerHandler("setAutoLogin") {
            @Override
            public void handle(String data, ServerCallback serverCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getBoolean throws if "state" is missing or not a boolean, leaving the stored
                    // preference unchanged.
                    boolean isAutoLogin = jsonObject.getBoolean("state");

                    PreferenceUtils.setPrefBoolean("auto_logined", isAutoLogin);

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });

        jsBridge.register(new SimpleServerHandler("getUserInfo") {
            @Override
            public void handle(String data, ServerCallback serverCallback) {
                mWebViewJsFunction.getUserInfo(serverCallback);
            }
        });

        jsBridge.register(new SimpleServerHandler("openAdvUrl") {
            @Override
            public void handle(String data, ServerCallback serverCallback) {
                try {
                    YDLogger.user("openAdvUrl param : " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // "url" is required; the overlay is asked to close before the address opens
                    // outside it.
                    String url = jsonObject.getString("url");
                    if (mUserCenterWebView != null) {
                        mUserCenterWebView.sendCloseMsg();
                    }
                    AppUtils.openUrl(mContext, url);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });
    }

    public void show(String url) {
        // Ignored while already showing or when url is empty. Otherwise it records url and builds
        // the WebView only when connected and no earlier error is flagged.
        if (!isShowing && !TextUtils.isEmpty(url)) {
            sCurrentUrl = url;
            this.mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            if (NetUtils.isConnected(mContext) && !isRequestError) { // 判断网络是否连接&&
                initWebView(url);
            } else {
                initErrorView();
            }
            isShowing = true;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only posts CLOSE_WEB_VIEW; the window stays until removePoppedView runs.
     */
    public void sendCloseMsg() {
        Message msg = new Message();
        msg.what = AppConfig.CLOSE_WEB_VIEW;
        mainHandler.sendMessage(msg);
    }

    /**
     * 移除View 取消监听
     */
    public void removePoppedView() {
        if (!this.isShowing) {
            return;
        }
        // mContentView is either the WebView or the error layout, whichever initLayoutParam added
        // last.
        this.mContentView.setOnClickListener(null);
        this.mContentLayout.setOnTouchListener(null);

        try {
            if (isRegister) {
                mContext.unregisterReceiver(mHomeListenerReceiver);
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((this.mWindowManager != null) && (this.mContentLayout != null)) {
            this.mContentLayout.removeAllViews();
            this.mContentLayout.setVisibility(View.GONE);
            this.windowLayoutParams.token = null;
            this.windowLayoutParams = null;
            this.mWindowManager.removeView(this.mContentLayout);
        }
        if (mWebView != null) {
            // Destroyed after the window is removed; show creates a new one.
            mWebView.destroy();
            mWebView = null;
        }
        this.isShowing = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Consumes nothing, so touches pass on to the content inside.
        return false;
    }

    public interface ViewDismissHandler {
        void onViewDismiss();
    }

}
