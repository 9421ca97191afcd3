package com.bravitor.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravitor.pay.utils.LOG;
import com.bravitor.pay.utils.ResUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 使用WebView，内嵌的Activity页面<br/>
 */
public class YdWebPayActivity extends Activity {

    /**
     * These result codes are also set by YdQrActivity.
     */
    public static final int RESULT_PAY_CANCEL = 1;

    public static final int RESULT_PAY_FINISH = 2;

    public static final int RESULT_PAY_FAIL = 4;

    private WebView webView = null;

    /**
     * Being static, this keeps its value across instances; onCreate only overwrites it for the
     * "agreement" or "pay" actions.
     */
    private static String payWay = null;

    private static String action = null;

    private static String mUrl = null;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResUtils.getLayout("ydpay_activity_webpay"));

        action = getIntent().getStringExtra("action");
        mUrl = getIntent().getStringExtra("url");

	// "agreement" clears payWay and uses a built-in page only when no URL was given; "pay" takes
	// payWay from the extras.
	if("agreement".equalsIgnoreCase(action)){
            payWay = null;
            if (TextUtils.isEmpty(mUrl)) mUrl = "https://pay.payment-sdk.example/PaymentAgreement.html";
        }
        else if("pay".equalsIgnoreCase(action)){
            payWay = getIntent().getStringExtra("payWay");
        }

        // With no URL the activity finishes at once, with no result code set and no WebView setup.
        if (TextUtils.isEmpty(mUrl)) {
            LOG.user("pay web's mUrl is null!!!");
            finish();
        } else {

            webView = (WebView) findViewById(ResUtils.getId("contenter"));
            WebSettings webSettings = webView.getSettings();

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.setWebViewClient(new WebViewClient() {

                // 当WebView不能建立连接的时候返回的错误
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // A load error on a URL containing ydpay.finish is treated as completion
                    // rather than shown as an error.
                    if (failingUrl.contains("ydpay.finish")) {
                        setResult(RESULT_PAY_FINISH);
                        finish();
                    } else {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Activity context = YdWebPayActivity.this;
                    // If no activity can open the link, the exception is swallowed and the URL
                    // goes on through the checks below.
                    if (url.startsWith("alipays:") || url.startsWith("ydpay_alipay") || url.startsWith("weixin://wap/pay")) {
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            return true;
                        } catch (Exception e) {
                            /* 启动失败时继续按普通链接处理 */
                        }
                    }

                    // The parsed intent is limited to BROWSABLE targets, with its explicit
                    // component and selector cleared. Failures are only logged, and no return
                    // follows, so later checks still run.
                    if (url.startsWith("intent://")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            context.startActivity(intent);
                        } catch (URISyntaxException | ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

		    // Only for payWay "W": with the close flag, resultCode 200 finishes as a success and
		    // 203 as a cancel, while other codes fall through.
		    if(url != null && payWay != null && payWay.equalsIgnoreCase("W") && url.contains("shuyufuCloseFlag=1")){
			if(url.contains("resultCode=200")){
				setResult(RESULT_PAY_FINISH);
				finish();
			 	return true;
			}
			else if(url.contains("resultCode=203")){
				setResult(RESULT_PAY_CANCEL);
				finish();
				return true;
			}	
		    }

                    // "Z" and "B" need the exact finish prefix at the start of the URL. Any other
                    // payWay, including null, accepts ydpay.finish anywhere in the URL.
                    if("Z".equalsIgnoreCase(payWay) || "B".equalsIgnoreCase(payWay)) {
                        if (url.startsWith("https://ydpay.finish.com")) {
                            setResult(RESULT_PAY_FINISH);
                            finish();
                            return true;
                        }
                    } else  {
			if (url.contains("ydpay.finish")) {
                            setResult(RESULT_PAY_FINISH);
                            finish();
                            return true;
                        }
                    }
                    // Remaining web links are reloaded with the current page as the Referer.
                    // Returning true for every URL means the WebView never navigates on its own.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        // 增加Referer
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", view.getUrl());
                        view.loadUrl(url, extraHeaders);
                    }
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient());
            webView.setVerticalScrollBarEnabled(true);
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default handling finishes the activity.
        setResult(RESULT_PAY_CANCEL);
        super.onBackPressed();
    }

}
