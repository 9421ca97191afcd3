/*
 * Runs each account request on one background thread and returns a JsonResult to a Handler. The
 * public methods only pick the endpoint, type and caller label and pass them to request, which
 * snapshots the current page and Context. post then builds the ext, signs, form-encodes and sends
 * through HttpResponse.post, folding every failure into a JsonResult. getInstance keeps one shared
 * proxy but replaces its Context and main Handler on each call, so the latest caller's values
 * serve later requests.
 */
package com.dataeye.ydaccount.net;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.bravitor.pay.net.HttpResponse;
import com.dataeye.ydaccount.activity.AppConfig;
import com.dataeye.ydaccount.ui.BaseFragment;
import com.dataeye.ydaccount.util.AccountUtils;
import com.dataeye.ydaccount.util.MutilChannelPackageUtils;
import com.dataeye.ydaccount.util.PackageUtils;
import com.dataeye.ydaccount.util.SimInfoUtils;
import com.dataeye.ydaccount.util.YDLogger;
import com.dataeye.ydaccount.util.security.GlobalSecurityUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 帐号服务器请求代理：在工作线程里按 AppConfig 的地址 POST 签名表单
 * （appID、json、ext、sign），结果（含失败）以 JsonResult 交给主线程 Handler，
 * what = AppConfig.HTTP_SERVER_CALLBACK_CODE，Bundle "activity" 为发请求时的当前页面。
 */
public class LoginServiceProxy {

    /** 请求类型，与 LoginSDKActivity.httpServerCallback 中的 type 对应 */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGIST = 1;
    public static final int TYPE_RESET_PASSWD = 2;
    public static final int TYPE_SEND_VERIFY_CODE = 3;
    public static final int TYPE_QUICK_REGIST = 4;
    public static final int TYPE_BIND_GAME = 6;
    public static final int TYPE_DEVICE_ACTIVE = 7;
    public static final int TYPE_ADV_INFO = 8;
    public static final int TYPE_SUBMIT_IDENTITY = 9;

    private static final String ENCODE = "UTF-8";
    private static LoginServiceProxy mInstance;

    private Context mContext;
    private Handler mainHandler;
    private BaseFragment curFragment;
    /**
     * A single thread means requests run strictly one at a time in submission order, so a slow
     * login delays a following register.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private LoginServiceProxy(Context context, Handler mainHandler) {
        this.mContext = context;
        this.mainHandler = mainHandler;
    }

    public static synchronized LoginServiceProxy getInstance(Context context, Handler mainHandler) {
        if (mInstance == null) {
            mInstance = new LoginServiceProxy(context, mainHandler);
        } else {
            mInstance.mContext = context;
            mInstance.mainHandler = mainHandler;
        }
        return mInstance;
    }

    /**
     * The page set here is attached to results of requests made afterwards, not to those already
     * queued.
     */
    public void setCurFragment(BaseFragment fragment) {
        this.curFragment = fragment;
    }

    public void login(String json, String caller) {
        request(AppConfig.LOGIN_BASE_URL, TYPE_LOGIN, json, caller, mainHandler);
    }

    public void register(String json) {
        request(AppConfig.REGIST_BASE_URL, TYPE_REGIST, json, "register", mainHandler);
    }

    public void resetPasswd(String json) {
        request(AppConfig.RESET_PASSWD_BASE_URL, TYPE_RESET_PASSWD, json, "retrieve", mainHandler);
    }

    /** 发送验证码的结果交给调用方自己的 handler，不经过主 handler */
    public void sendVerifyCode(String json, Handler handler) {
        request(AppConfig.SEND_VERITY_BASE_URL, TYPE_SEND_VERIFY_CODE, json, "retrieve", handler);
    }

    public void quickRegister(String json) {
        request(AppConfig.REGIST_ONE_BASE_URL, TYPE_QUICK_REGIST, json, "quickRegist", mainHandler);
    }

    public void bindGameUserId(String json) {
        request(AppConfig.BIND_GAME_USERID_URL, TYPE_BIND_GAME, json, "bindGame", mainHandler);
    }

    public void deviceActive(String json) {
        request(AppConfig.DEVICE_ACTIVE_URL, TYPE_DEVICE_ACTIVE, json, "deviceActive", mainHandler);
    }

    public void requestAdvInfo(String json) {
        request(AppConfig.ADV_RECOMM_INFO_URL, TYPE_ADV_INFO, json, "advInfo", mainHandler);
    }

    public void submit(String json) {
        request(AppConfig.SUBMIT_INFO_URL, TYPE_SUBMIT_IDENTITY, json, "identity", mainHandler);
    }

    private void request(final String url, final int type, final String json, final String caller, final Handler target) {
        // Copied into finals now so the result carries the page and Context that were current at
        // call time, even if setCurFragment or getInstance runs before the worker does.
        final BaseFragment fragment = curFragment;
        final Context context = mContext;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JsonResult result = post(context, url, type, json, caller);
                YDLogger.self("request " + url + " : " + result);
                // obj carries the JsonResult even on failure, so the target gets exactly one
                // message per request.
                Message msg = target.obtainMessage(AppConfig.HTTP_SERVER_CALLBACK_CODE, result);
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity", fragment);
                msg.setData(bundle);
                target.sendMessage(msg);
            }
        });
    }

    private static JsonResult post(Context context, String url, int type, String json, String caller) {
        // Declared outside the try so an exception after parsing still reports the request; if
        // json itself fails to parse, it stays null.
        JSONObject requestData = null;
        try {
            requestData = new JSONObject(json);
            String appId = AccountUtils.getAPPID();
            // ext is built once, and the same string is both signed and sent, so the signature
            // covers exactly what the server receives.
            String ext = buildExt(context);
            // The signed text joins appID, raw json and ext with '&' before URL encoding, e.g. app
            // 10 with json {} and ext {} signs "10&{}&{}".
            String sign = GlobalSecurityUtils.getSign(appId + "&" + json + "&" + ext, AccountUtils.getOpenKey());
            String body = "appID=" + URLEncoder.encode(appId, ENCODE)
                    + "&json=" + URLEncoder.encode(json, ENCODE)
                    + "&ext=" + URLEncoder.encode(ext, ENCODE)
                    + "&sign=" + URLEncoder.encode(sign, ENCODE);

            String[] reply = HttpResponse.post(url, body);
            // post returns a null body for any non-200 status, which is reported with that status
            // as code, e.g. 500 gives code 500 and message "HTTP 500".
            if (reply[1] == null) {
                int httpCode = Integer.parseInt(reply[0]);
                return new JsonResult(type, caller, requestData, false, httpCode, "HTTP " + httpCode, null);
            }
            JSONObject resp = new JSONObject(reply[1]);
            // A reply without statusCode yields -1 and therefore success false.
            int statusCode = resp.optInt("statusCode", -1);
            Object content = resp.opt("content");
            // JSON null and a missing content both map to null; an object or array becomes its
            // JSON text, and a string stays itself.
            String data = (content == null || content == JSONObject.NULL) ? null : content.toString();
            return new JsonResult(type, caller, requestData, statusCode == 200, statusCode, resp.optString("statusInfo"), data);
        } catch (Exception e) {
            YDLogger.user("request failure : " + url + " " + e);
            // Bad json, encoding, network and reply-parsing errors all end here, with code -1 and
            // the exception message.
            return new JsonResult(type, caller, requestData, false, -1, e.getMessage(), null);
        }
    }

    /**
     * 设备与应用信息，作为每个请求的 ext
     */
    private static String buildExt(Context ctx) {
        // Each put runs in order inside one try, so a failure keeps the fields added before it and
        // drops the rest rather than failing the request.
        JSONObject ext = new JSONObject();
        try {
            ext.put("sdkVersion", AppConfig.SdkVerison);
            ext.put("platform", 2);
            ext.put("osVersion", Build.VERSION.RELEASE);
            ext.put("manufacturer", Build.MANUFACTURER);
            // Brand and model share one field, e.g. brand X and model Y give "X|Y".
            ext.put("brand", Build.BRAND + "|" + Build.MODEL);
            // Without a Context, only the Build-derived fields are sent.
            if (ctx != null) {
                ext.put("androidId", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
                putFirstTwo(ext, "imei", SimInfoUtils.getImeiList(ctx));
                putFirstTwo(ext, "imsi", SimInfoUtils.getImsiList(ctx));
                ext.put("apkSign", PackageUtils.getSign(ctx));
                ext.put("packageName", PackageUtils.getPackageName(ctx));
                ext.put("channelId", MutilChannelPackageUtils.getChannelFromMeta(ctx));
                ext.put("appVersion", PackageUtils.getVersionName(ctx));
                ext.put("appVersionCode", PackageUtils.getVersionCode(ctx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * Adds key1 from the first entry, and key2 from the second only when the list holds exactly
     * two; null or empty lists add nothing, e.g. imei with [a, b] gives imei1=a and imei2=b.
     */
    private static void putFirstTwo(JSONObject ext, String key, List<String> values) throws Exception {
        if (values != null && !values.isEmpty()) {
            ext.put(key + "1", values.get(0));
            if (values.size() == 2) {
                ext.put(key + "2", values.get(1));
            }
        }
    }
}
