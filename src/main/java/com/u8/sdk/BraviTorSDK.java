/*
 * Bridges the U8SDK framework to the YDAccount login, YdPay payment and DCTrackingAgent tracking
 * libraries through one lazily created singleton. initSDK must run first: it takes the activity
 * from U8SDK, installs lifecycle forwarding, initializes tracking, payment and the account-switch
 * listener, and reports init success. login then stores the account's uid, which pay later passes
 * to YdPay. The pay listener routes each result through notifyU8PayRet, using the PayParams saved
 * by pay. Init, login, logout, switch and pay results all go back to U8SDK callbacks.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.YDAccountModel;
import com.dataeye.ydaccount.YDAccountSwitchCallback;
import com.dataeye.ydaccount.listener.YDAccountCallback;
import com.dataeye.ydaccount.util.MutilChannelPackageUtils;
import com.u8.sdk.utils.JHUtils;
import com.bravitor.pay.OnYdPayListener;
import com.bravitor.pay.YdPay;

import org.json.JSONException;
import org.json.JSONObject;

public class BraviTorSDK {

    /**
     * Read from U8SDK in initBraviTor and null until then, so login and pay need initSDK to have
     * run first or getString fails on null.
     */
    private SDKParams sdkParams;
    private Activity activity;
    private static BraviTorSDK instance;
    private String sign = "";

    /**
     * Set by a successful login; pay sends it as the user ID.
     */
    private String ydUid = "";
    private String ydUserName = "";

    private BraviTorSDK() {
    }

    /**
     * Created on the first call and kept from then on; BraviTorUser and BraviTorPay both reach the
     * same object through here, so they share its activity, params and login state.
     */
    public static BraviTorSDK getInstance() {
        if (instance == null) {
            instance = new BraviTorSDK();
        }
        return instance;
    }

    /**
     * The passed params are not used; initBraviTor reads them from U8SDK instead. Init is always
     * reported as success, code 1.
     */
    public void initSDK(SDKParams sdkParams) {
        this.activity = U8SDK.getInstance().getContext();
        // Lets U8SDK forward the host activity's lifecycle events to the adapter built in
        // getIActivityCallBack.
        U8SDK.getInstance().setActivityCallback(getIActivityCallBack());
        this.initBraviTor();
        this.setInitResult(1, "initsuccess");
    }

    private void initBraviTor() {
        // Falls back to "ttdg" when the manifest has no channel, so tracking gets e.g.
        // "bravitor_ttdg".
        String channel = MutilChannelPackageUtils.getChannelFromMeta(U8SDK.getInstance().getApplication());
        if (TextUtils.isEmpty(channel)) {
            channel = "ttdg";
        }
        // Cached for later use by login and pay, which read YD_APPID, YD_OPENKEY and YD_PRODUCTNO
        // from it.
        this.sdkParams = U8SDK.getInstance().getSDKParams();
        DCTrackingAgent.initWithAppIdAndChannelId(activity, this.sdkParams.getString("DC_APPID"), "bravitor_" + channel);

        String appId = this.sdkParams.getString("YD_APPID");
        String appKey = this.sdkParams.getString("YD_OPENKEY");

        Log.d("U8SDK", "appId:" + appId);

        // The same YD_APPID and YD_OPENKEY are passed again to YDAccount.login.
        YdPay.getInstance().init(activity, appId, appKey);


        // Registered on each init; every account switch reported by YDAccount becomes a
        // U8SDK.onSwitchAccount call.
        YDAccount.registerSwitchUserCallback(new YDAccountSwitchCallback() {
            @Override
            public void callback(YDAccountModel curAccountInfo) {
                U8SDK.getInstance().onSwitchAccount();
                Log.e("ydlogin", "Account: " + curAccountInfo.getUid() + "开始切换账号");
            }
        });


    }

    // 初始化完成回调
    private void setInitResult(int initRet, String initMsg) {
        // Builds e.g. {"initCode":1,"initMessage":"initsuccess"} and hands it to U8SDK as the
        // InitResult extension; a JSONException is only printed, and the result is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("initCode", initRet);
            json.put("initMessage", initMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final InitResult initResult = new InitResult();
        initResult.setExtension(json.toString());
        U8SDK.getInstance().onInitResult(initResult);
    }

    private IActivityCallback getIActivityCallBack() {
        // Only resume, pause and activity results are forwarded to the libraries; the other
        // overrides call the adapter defaults, with onStop also logging.
        return new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                super.onDestroy();
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
            }

            @Override
            public void onRestart() {
                super.onRestart();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onStop() {
                super.onStop();
                Log.e("hz", "onStop");
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.e("hz", "resume");
                // Both libraries get resume and pause with the U8SDK context, the same activity
                // that initSDK stored.
                YDAccount.onResume(U8SDK.getInstance().getContext());
                DCTrackingAgent.resume(U8SDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                super.onPause();
                Log.e("hz", "DCTrackingAgent.onPause");
                YDAccount.onPause(U8SDK.getInstance().getContext());
                DCTrackingAgent.pause(U8SDK.getInstance().getContext());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                YDAccount.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
                // Back press finishes the stored activity directly, without calling the adapter
                // default or showing the exit dialog.
                activity.finish();
            }
        };
    }


    /**
     * Last params given to pay; notifyU8PayRet reads order ID and price from it, so it must be set
     * before a pay result arrives.
     */
    private PayParams payParams;

    /**
     * ydUid is empty until a login succeeds, so paying earlier sends an empty user ID. The
     * listener hands the pay result on to U8SDK.
     */
    public void pay(PayParams payParams) {

        this.payParams = payParams;
        Log.e("hz", "start pay" + payParams.getPrice());
        Log.e("hz", "getExtension" + payParams.getExtension());

        // YD_PRODUCTNO is the billing product number sent with every payment.
        String productNo = this.sdkParams.getString("YD_PRODUCTNO");

        Log.d("U8SDK", "productNo:" + productNo);

        // 设置支付页面标题
        YdPay.getInstance().setPayTitle(SdkConfig.PAY_TITAL);

        // 游点支付
        YdPay.getInstance().pay(
                activity,                      // 上下文
                payParams.getOrderID(),       // 订单号
                payParams.getProductName(),
                ydUid,                        // 游点用户Id
                productNo,                    // 计费产品编号
                payParams.getPrice(),         // 支付金额
                payParams.getExtension() + "",            // 透传字段
                new OnYdPayListener() {

                    @Override
                    public void onPayResult(int statusCode, String ackMsg) {
                        Log.e("hz", "pay onPayResult：" + ackMsg + ", statusCode : " + statusCode);
                        // The numeric status becomes the string return code, e.g. 0 becomes "0".
                        notifyU8PayRet(statusCode + "", ackMsg);
                    }
                }
        );
    }




    /**
     * 通知U8 SDK 支付结果
     * code 错误码
     * retMsg 错误信息
     */
    protected void notifyU8PayRet(String code, String retMsg) {
        PayResult payResult = new PayResult();
        // The order ID goes in the extension field.
        payResult.setExtension(payParams.getOrderID());
        // Price is stored as text, e.g. a price of 6 gives amount "6".
        payResult.setAmount(payParams.getPrice() + "");
        payResult.setRetMsg(retMsg);
        payResult.setRetCode(code);
        U8SDK.getInstance().onPayResult(payResult);
    }

    public void exit() {
        // Confirm finishes the activity and then kills the process; cancel does nothing beyond the
        // dialog closing, which AlertDialog buttons do by default.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(activity);
        normalDialog.setTitle("是否退出");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();


    }

    public void login() {

        // Portrait is the default, so a configuration that reports neither landscape nor portrait
        // still logs in portrait.
        int ori = YDAccount.ORIENTATION_PORTRAIT;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            ori = YDAccount.ORIENTATION_LANDSCAPE;
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // port
            ori = YDAccount.ORIENTATION_PORTRAIT;
        }

        String appId = this.sdkParams.getString("YD_APPID");
        String appKey = this.sdkParams.getString("YD_OPENKEY");

        Log.d("U8SDK", "appId:" + appId);
        // 调用游点登录SDK
        YDAccount.login(activity, appId, appKey, new YDAccountCallback() {

            @Override
            public void onError(int type, int statusCode, String ackMsg) {

                // Errors and cancel both report the same plain string fail instead of JSON.
                U8SDK.getInstance().onLoginResult("fail");

                Log.e("ydlogin", "onError type :"
                        + type + ", errorCode : " + statusCode + ", errorMsg : " + ackMsg);
            }

            @Override
            public void onSuccess(int type, YDAccountModel account) {
                ydUid = account.uid;
                ydUserName = account.accountName;
                // With an empty uid nothing is reported to U8SDK, neither success nor fail,
                // although ydUid and ydUserName are still overwritten.
                if (!TextUtils.isEmpty(ydUid)) {
                    // Login JSON is e.g. {"uid":"123","key":"name"}, with the account name under
                    // key.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", ydUid);
                        jsonObject.put("key", ydUserName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // createAccount and login are both sent to tracking on every successful login
                    // with a uid.
                    DCTrackingPoint.createAccount(ydUid);
                    DCTrackingPoint.login(ydUid);
                    // 登录成功，获取相关账号信息
                    Log.e("hz", "DCTrackingPoint ydUid = " + ydUid);
                    // Reported only when the JHUtils.isFastDoubleClick check returns false;
                    // otherwise this success is dropped after tracking was already sent.
                    if (!JHUtils.isFastDoubleClick()) {
                        U8SDK.getInstance().onLoginResult(jsonObject.toString());
                    }

                }
            }

            @Override
            public void onCancel() {
                U8SDK.getInstance().onLoginResult("fail");
            }
        }, ori);
    }

    public void loginOut() {
        // Only notifies U8SDK; no YDAccount call is made.
        U8SDK.getInstance().onLogout();
    }

    public void submitUserInfor(UserExtraData userExtraData) {
    }
}
