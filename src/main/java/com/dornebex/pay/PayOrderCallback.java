/*
 * Handles the pay/ini order response. A code 0 with parseable JSON records the tp flag and, when
 * data is present, the order number and extra data, then hands the order map to
 * PayInitializer.completePayInit. An error, a nonzero code or bad JSON is reported as failure
 * through PayInitializer's shared SdkCallback.
 */
package com.dornebex.pay;

import android.app.Activity;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.AppConfig;
import com.dornebex.util.BaseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单回调
 *
 */
final class PayOrderCallback extends BaseCallback {
    private PayCallback payCallback;
    private HashMap orderParams;
    private Activity activity;

    // ----------------------------------------------------------------
    // 构造器
    // ----------------------------------------------------------------
    PayOrderCallback(Activity activity, String startInit, HashMap orderParams, PayCallback payCallback, Activity mActivity) {
        // The first activity goes to the base callback; the last one is kept for completePayInit.
        super(activity, startInit);
        this.orderParams = orderParams;
        this.payCallback = payCallback;
        this.activity = mActivity;
    }

    // ----------------------------------------------------------------
    // 公共方法
    // ----------------------------------------------------------------
    @Override
    public final void onError(int code, String message) {
        PayInitializer.sdkCallback.onPayInitCallback(false, message);
    }

    @Override
    public final void onSuccess(int code, String message) {
        DialogLogger.logInfo("code=" + code + ",msg=" + message);
        // Runs before the code check, so it happens for every response that reaches onSuccess.
        DialogLogger.dismiss();
        if (code == 0) {
            try {
                JSONObject obj = new JSONObject(message);
                String dataStr = obj.optString("data");
                AppConfig.tpEnabled = obj.optBoolean("tp");
                // A response without data yields "" here, which fails to parse below and is
                // reported as failure; "[]" skips the order fields but still completes the init.
                // An absent o_num is stored as "-1".
                if (!dataStr.equals("[]")) {
                    JSONObject data = new JSONObject(dataStr);
                    String order_num = data.optString("o_num", "-1");
                    orderParams.put("order_num", order_num);
                    orderParams.put("3rdext" , data.optString("3rdext",""));
                }
                PayInitializer.completePayInit(orderParams, payCallback, activity);
            } catch (JSONException e) {
                e.printStackTrace();
                PayInitializer.sdkCallback.onPayInitCallback(false, e.getMessage());
            }
        } else {
            PayInitializer.sdkCallback.onPayInitCallback(false, message);
        }
    }
}
