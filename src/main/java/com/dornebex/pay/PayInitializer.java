/*
 * Starts a payment in two stages around a server order. requestInitPay signs and Base64 encodes
 * app and order fields, posts them to pay/ini and hands the game's map to a PayOrderCallback. When
 * the order succeeds, that callback calls completePayInit, which checks the required fields,
 * stores a Bundle of them back into the same map and reports success. Every result goes to the
 * SdkCallback kept in a static field.
 */
package com.dornebex.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.AppConfig;
import com.dornebex.util.HttpClient2;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.UrlEncoder;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

import java.util.HashMap;

/**
 * 支付初始化
 *
 */
public final class PayInitializer {
    private static String TAG = "deepsea_pay";

    /**
     * Replaced on each requestInitPay, so if a second call comes before the first response, both
     * results go to the newer callback.
     */
    static SdkCallback sdkCallback;

    /**
     * A non-String value throws ClassCastException. A missing or empty value becomes "" and shows
     * a toast such as "server_id  isNull", but the caller continues with the empty string.
     */
    static String getRequiredParam(HashMap<String, Object> params, String key, Activity activity) {
        String value = (String) params.get(key);
        if (value == null || value.equals("")) {
            value = "";
            ToastUtil.show(activity, key + "  isNull");
        }
        return value;
    }

    // 下单结束后组装支付参数并通知初始化成功
    static void completePayInit(HashMap orderParams, PayCallback payCallback, Activity activity) {
        orderParams.get("uname");
        String mUserId = getRequiredParam(orderParams, "uid", activity);
        getRequiredParam(orderParams, "role_id", activity);
        String mRoleName = getRequiredParam(orderParams, "role_name",activity);
        String mServerId = getRequiredParam(orderParams, "server_id",activity);
        getRequiredParam(orderParams, "role_level",activity);
        getRequiredParam(orderParams, "server_name",activity);

        String mTradeNo = getRequiredParam(orderParams, "game_no",activity);
        String mPrice = getRequiredParam(orderParams,"pay_money",activity);
        String mSubject = getRequiredParam(orderParams, "product_name",activity);
        String ext = (String) orderParams.get("ext");
        DialogLogger.logInfo("sdk payWith921 start");
        Bundle bundle = new Bundle();
        bundle.putString("uid", mUserId);
        bundle.putString("game_no", mTradeNo);
        // Price and product name go under order_money and order_name; ext is not checked and may
        // be null.
        bundle.putString("order_money",mPrice);
        bundle.putString("order_name", mSubject);
        bundle.putString("role_name", mRoleName);
        bundle.putString("server_id",mServerId);
        bundle.putString("ext",ext);
        // Stored before success is reported, in the very map the game passed to requestInitPay, so
        // the caller can read it inside that callback.
        orderParams.put("bundle",bundle);
        sdkCallback.onPayInitCallback(true,"requestPayInit");
    }

    public static void requestInitPay(HashMap<String, Object> payParams, final Activity activity, final PayCallback payCallback) {
        sdkCallback = (SdkCallback) payParams.get("SdkCallback");
        String actualPrice = ((String) payParams.get("pay_money"));
        // A missing or non-numeric pay_money throws here; the price is truncated, so "6.99"
        // becomes "6".
        float priceFloat = Float.valueOf(actualPrice);
        int priceInt = (int) priceFloat;
        actualPrice = priceInt+"";
        Utils.toURLEncoded((String) payParams.get("uname"));
        String mUserId = Utils.toURLEncoded((String) payParams.get("uid"));
        Utils.toURLEncoded((String) payParams.get("role_id"));
        String mRoleName = (String) payParams.get("role_name");
        payParams.get("role_level");
        String mServerId = (String) payParams.get("server_id");
        payParams.get("server_name");
        String mTradeNo = (String) payParams.get("game_no");
        String mSubject = (String) payParams.get("product_name");
        String ext = (String)payParams.get("ext");
        String[] values = new String[]{
                AppConfig.appId,
                AppConfig.channelId,
                AppConfig.imei,
                AppConfig.deviceId,
                AppConfig.version,
                mUserId,
                mTradeNo,
                actualPrice,
                mSubject,
                mRoleName,
                mServerId,
                ext
        };
        String value = UrlEncoder.getURLEncoded(values);
        // The MD5 covers the encoded string plus the sign key and is appended after a comma; only
        // then is the whole string Base64 encoded.
        value += "," + Utils.getMD5(value + "YOUR_PAY_SIGN_KEY");
        value = Utils.getBase64(value);

        HashMap<String, String> params = new HashMap<>();
        params.put("param", value);
        params.put("model", Utils.toURLEncoded(AppConfig.deviceModel));
        params.put("sdk_ver", Utils.toURLEncoded(AppConfig.sdkVersion));
        params.put("sdkextra", Utils.toURLEncoded((String) payParams.get("sdkextra")));
        //请求下单
        String startInit = activity.getString(ResourceUtil.getStringId(activity, "shsdk_pay_login_ing"));
        PayOrderCallback payOrderCallback = new PayOrderCallback(activity, startInit, payParams,
                payCallback, activity);
        // Returns before the order exists; the result arrives later in payOrderCallback.
        HttpClient2.doPostAsync(1, "pay/ini", params, payOrderCallback);
        Log.e(TAG, "payWithOther: XX");
    }


}
