/*
 * Holds the process-wide payment SDK state and exposes its public entry points. init stores the
 * app ID and developer key, prepares preferences, builds a JSON string of device and app details
 * (ExtInfo), and sends an init request whose response handler updates isInitSucc. pay and payFixed
 * require that state through checkSdkInit, validate the order fields, and drop calls that arrive
 * within Contants.WAIT_FOR_PAY_TIME of the previous accepted one. Accepted calls start
 * YdCheckoutActivity with the order as intent extras, and the stored listener is later called back
 * through onPayResult. Most state is static, so every YdPay object and YdPayHttpUsage see the same
 * values.
 */
package com.bravitor.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bravitor.pay.net.HttpResponseHandler;
import com.bravitor.pay.utils.DeviceUtils;
import com.bravitor.pay.utils.LOG;
import com.bravitor.pay.utils.MutilChannelPackageUtils;
import com.bravitor.pay.utils.PackageUtils;
import com.bravitor.pay.utils.PreferenceUtils;
import com.dataeye.ydaccount.util.SimInfoUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YdPay {

    /**
     * Created lazily by getInstance; YdPayHttpUsage reaches getExtInfo through it.
     */
    private static YdPay payObj = null;
    /**
     * Time of the last accepted pay or payFixed call in milliseconds. Both methods share it, so an
     * accepted call to one also blocks the other within the wait window.
     */
    private long lastClickTime = 0;
    public final static String PAY_RESULT_ACTION = "com.bravitor.pay.YdCheckoutActivity.action";
    /**
     * Replaced only when a non-null listener is passed to pay or payFixed, so a later call with
     * null keeps the earlier listener.
     */
    private OnYdPayListener payListener = null;
    /**
     * Application context taken in init and used to initialise PreferenceUtils.
     */
    private static Context mContext = null;
    public static String APPID = "";
    public static String DEVELOPER_KEY = "";
    private String mWXAppId = "";
    public static String PAY_TITLE = "";
    /**
     * JSON text built once by buildExt during init; getExtInfo may rewrite it to fill in the
     * account user ID.
     */
    private static String ExtInfo = "";
    /**
     * Set true by init once the init request call returns without throwing, then overwritten by
     * initSDKListener according to the server's statusCode.
     */
    private static boolean isInitSucc = false;

    /**
     * Used as YDAccountUserId and channelId in ExtInfo only when Contants.mIsDebug is true.
     */
    private static String YDSdkUserId = "";
    private static String sdkChannelId = "";

    void setWXAppId(String wxAppId) {
        this.mWXAppId = wxAppId;
    }
    public boolean isSDKInitSuccess() {
        return isInitSucc;
    }

    public static YdPay getInstance() {
        if (payObj == null) {
            payObj = new YdPay();
        }
        return payObj;
    }

    /**
     * Writes the debug values that init and buildExt read in place of the package's real signature
     * and name. It has to run before init, since both read Contants.mIsDebug there.
     */
    private static void setDebugMode(Boolean isDebug, String testHost,String packageName,String sign) {
        Contants.mIsDebug = isDebug;
        Contants.DEBUG_MODE_HOST = testHost;
        Contants.DEBUG_MODE_PACKAGE = packageName;
        Contants.DEBUG_MODE_SIGN = sign;
    }

    /**
     * Supplies the channel and account user ID that buildExt puts in ExtInfo in debug mode. Like
     * setDebugMode, it only takes effect if called before init.
     */
    private static void setDebugModeUserAndChannel(String sdkUserId, String channelId) {
        YDSdkUserId = sdkUserId;
        sdkChannelId = channelId;
    }

    /**
     * If the context is null or either string is empty, it only logs and leaves the earlier state
     * untouched.
     */
    public void init(Context ctx, String appID, String developerKey) {
        if(!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(developerKey) && ctx != null){
            LOG.traceLogging();
            // Storing the application context keeps the static field from referencing the caller's
            // Activity.
            YdPay.mContext = ctx.getApplicationContext();
            YdPay.APPID = appID;
            DEVELOPER_KEY = developerKey;
            String sign = "",packageName="";
            if (Contants.mIsDebug) {
                sign = Contants.DEBUG_MODE_SIGN;
                packageName=Contants.DEBUG_MODE_PACKAGE;
            } else {
                sign = PackageUtils.getSign(ctx);
                packageName=PackageUtils.getPackageName(ctx);
            }
            // Preferences must be ready before buildExt, which reads the account login state
            // through getYDAccountUID.
            PreferenceUtils.initPreferenceUtils(mContext);
            // ExtInfo has to be built before initSDK, which calls getExtInfo. While ExtInfo is
            // still empty, that call fails to parse it and returns "{}".
            ExtInfo = buildExt(ctx);
            try{
                // isInitSucc is set true as soon as this call returns. initSDKListener can later
                // set it false when the server answers with a statusCode other than 200.
                YdPayHttpUsage.initSDK(appID, DEVELOPER_KEY, packageName,sign, initSDKListener);
                isInitSucc = true;
            }catch (Exception e){
                isInitSucc = false;
                e.printStackTrace();
            }
        }else{
            LOG.self("支付SDK初始化失败，请检测传入参数是否为空");
        }
    }

    /**
     * Parses ExtInfo and, if its YDAccountUserId is empty, looks the ID up again and writes the
     * result back into ExtInfo, so a login made after init is picked up. Returns "{}" when ExtInfo
     * cannot be parsed, which includes the empty string it holds before init.
     */
    public String getExtInfo(){
        try {
            JSONObject extInfoObj = new JSONObject(ExtInfo);
            String accontUser = extInfoObj.optString("YDAccountUserId");
            Log.v("clq","clq_submitOrder3=" + accontUser);
            if(accontUser == null || accontUser.isEmpty()){
                accontUser = getYDAccountUID();
                Log.v("clq","clq_submitOrder4=" + accontUser);
                extInfoObj.put("YDAccountUserId",accontUser);
                ExtInfo = extInfoObj.toString();
            }
            return ExtInfo;
        }catch (JSONException e){
            LOG.user("getExtInfo parse ext info error!");
        }
        return "{}";
    }

    public void setPayTitle(String payTitle){
        PAY_TITLE = payTitle;
    }

    /**
     * Forwards the checkout result to the listener last stored by pay or payFixed. If no listener
     * is stored, the result is dropped.
     */
    public void onPayResult(int code, String msg) {
        if (payListener != null) {
            payListener.onPayResult(code, msg);
        }
    }

    public String getWXAppid() {
        return this.mWXAppId;
    }

    /**
     * Only logs and returns if the SDK is not initialised or an order field is invalid. amount
     * must be greater than zero and is passed on as the int extra "price".
     */
    public void pay(Context ctx, String orderId, String orderName, String userId, String productNo, int amount, String userpara, OnYdPayListener listener) {

        boolean isInit = checkSdkInit();
        if(!isInit){
            LOG.self("YdPay.pay接口调用失败，请首先调用初始化.");
            return;
        }
        boolean extra = checkExtra(orderId,orderName,userId,productNo,amount);
        if(!extra){
            LOG.self("YdPay.pay接口调用失败，请检测传入参数.");
            return;
        }

        // ignore repeated taps within 200 ms
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a call exactly WAIT_FOR_PAY_TIME later is still ignored.
        // Ignored calls neither update the listener nor start checkout.
        if ((currentTime - lastClickTime) > Contants.WAIT_FOR_PAY_TIME) {
            lastClickTime = currentTime;
            if (listener != null) {
                payListener = listener;
            }
            Intent intent = new Intent(ctx, YdCheckoutActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderName", orderName);
            intent.putExtra("productNo", productNo);
            intent.putExtra("price", amount);
            // userpara is added only when non-empty, so the activity receives no extra rather than
            // an empty string.
            if (!TextUtils.isEmpty(userpara)) {
                intent.putExtra("userpara", userpara);
            }
            ctx.startActivity(intent);
        }
    }

    /**
     * Same flow as pay but without an amount. price is sent as 0, and only the four string fields
     * are checked.
     */
    public void payFixed(Context ctx, String orderId, String orderName, String userId, String productNo, String userpara, OnYdPayListener listener){

        boolean isInit = checkSdkInit();
        if(!isInit){
            LOG.self("YdPay.pay接口调用失败，请首先调用初始化.");
            return;
        }
        boolean extra = checkExtra(orderId,orderName,userId,productNo);
        if(!extra){
            LOG.self("YdPay.pay接口调用失败，请检测传入参数.");
            return;
        }

        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) > Contants.WAIT_FOR_PAY_TIME) {
            lastClickTime = currentTime;
            if (listener != null) {
                payListener = listener;
            }
            Intent intent = new Intent(ctx, YdCheckoutActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderName", orderName);
            intent.putExtra("productNo", productNo);
            intent.putExtra("price", 0);
            if (!TextUtils.isEmpty(userpara)) {
                intent.putExtra("userpara", userpara);
            }
            ctx.startActivity(intent);
        }
    }

    /**
     * Requires APPID and DEVELOPER_KEY to be non-empty and isInitSucc to be true. Each missing
     * condition logs the same message and yields false.
     */
    public static boolean checkSdkInit() {
        boolean isInit = false;
        if(TextUtils.isEmpty(APPID)){
            LOG.user("YdPay.pay接口调用失败，请首先初始化.");
        }else if(TextUtils.isEmpty(DEVELOPER_KEY)){
            LOG.user("YdPay.pay接口调用失败，请首先初始化.");
        }else if(!isInitSucc){
            LOG.user("YdPay.pay接口调用失败，请首先初始化.");
        }else{
            isInit = true;
        }
        return isInit;
    }

    /**
     * Checks the fields in the order orderId, orderName, userId, productNo, amount and logs only
     * the first failure. For example, an otherwise valid order with amount 0 logs the price
     * message and returns false.
     */
    private static boolean checkExtra(String orderId,String orderName,String userId,String productNo,int amount) {
        boolean extra = false;
        if(TextUtils.isEmpty(orderId)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(orderId).");
        }else if(TextUtils.isEmpty(orderName)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(orderName).");
        }else if(TextUtils.isEmpty(userId)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(userId).");
        }else if(TextUtils.isEmpty(productNo)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(productNo).");
        }else if(amount <= 0){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(price).");
        }else{
            extra = true;
        }
        return extra;
    }

    /**
     * Overload used by payFixed, with the same checks minus the amount.
     */
    private static boolean checkExtra(String orderId,String orderName,String userId,String productNo) {
        boolean extra = false;
        if(TextUtils.isEmpty(orderId)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(orderId).");
        }else if(TextUtils.isEmpty(orderName)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(orderName).");
        }else if(TextUtils.isEmpty(userId)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(userId).");
        }else if(TextUtils.isEmpty(productNo)){
            LOG.user("YdPay.pay接口调用失败，请检测传入参数(productNo).");
        }else{
            extra = true;
        }
        return extra;
    }

    /**
     * Returns the uid from the JSON stored under "cur_account" only when the boolean under
     * "login_status" is true. Otherwise, or when that JSON does not parse, it returns an empty
     * string.
     */
    private static String getYDAccountUID(){
        String accFilePath = "cur_account";
        String accFileName = "login_status";
        String myuId = "";
        String accoutStr = PreferenceUtils.getPrefString(accFilePath,"{}");
        boolean isLoginViewSDK = PreferenceUtils.getPrefBoolean(accFileName,false);
        if(!isLoginViewSDK){
            return myuId;
        }
        Log.e("clq","clq_submitOrder6");
        try{
            JSONObject accountInfoJson = new JSONObject(accoutStr);
            Log.e("clq","clq_submitOrder7=" + accoutStr);
            myuId = accountInfoJson.optString("uid");
            if(myuId == null){
                myuId = "";
            }else{
                Log.e("clq","clq_submitOrder8=" + myuId);
            }
        }catch (JSONException e){
            LOG.self("parse ydaccount uid exception!");
            myuId = "";
        }
        return myuId;
    }

    /**
     * Collects device, SIM and app details into one JSON string. A SIM list with exactly two
     * entries fills both the 1 and 2 keys; any other non-empty size fills only the 1 key, so three
     * IMEIs yield just imei1. On a JSONException, filling stops and the fields added so far are
     * still returned.
     */
    private static String buildExt(Context ctx) {
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("sdkVersion", "PAY100111");
            extObj.put("osVersion", DeviceUtils.getOSVersion());

            extObj.put("manufacturer", DeviceUtils.getManufacturer());
            extObj.put("brand", DeviceUtils.getBrand() + "|"  + DeviceUtils.getModel());

            extObj.put("androidId", DeviceUtils.getAndroidId(ctx));
            List<String> imeilist = SimInfoUtils.getImeiList(ctx);
            if (imeilist != null && !imeilist.isEmpty()) {
                if (imeilist.size() == 2) {
                    extObj.put("imei1", imeilist.get(0));
                    extObj.put("imei2", imeilist.get(1));
                }else{
                    extObj.put("imei1", imeilist.get(0));
                }
            }
            List<String> imsilist = SimInfoUtils.getImsiList(ctx);
            if (imsilist != null && !imsilist.isEmpty()) {
                if (imsilist.size() == 2) {
                    extObj.put("imsi1", imsilist.get(0));
                    extObj.put("imsi2", imsilist.get(1));
                }else{
                    extObj.put("imsi1", imsilist.get(0));
                }
            }
            extObj.put("mac", DeviceUtils.getMacAddress(ctx));
            extObj.put("platform", 2);

            // Debug mode uses the values given to setDebugMode and setDebugModeUserAndChannel in
            // place of the package's own signature, name, channel and account ID.
            if (Contants.mIsDebug) {
                extObj.put("apkSign", Contants.DEBUG_MODE_SIGN);
                extObj.put("packageName", Contants.DEBUG_MODE_PACKAGE);
                extObj.put("channelId", sdkChannelId);
                extObj.put("YDAccountUserId",YDSdkUserId);
            } else {
                extObj.put("apkSign", PackageUtils.getSign(ctx));
                extObj.put("packageName", PackageUtils.getPackageName(ctx));
                extObj.put("channelId", MutilChannelPackageUtils.getChannelFromMeta(ctx));
                extObj.put("YDAccountUserId",getYDAccountUID());
                Log.v("clq","clq_submitOrder5=" + getYDAccountUID());
            }
            extObj.put("appVersion", PackageUtils.getVersionName(ctx));
            extObj.put("appVersionCode", PackageUtils.getVersionCode(ctx));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extObj.toString();
    }

    /**
     * A statusCode of 200 sets isInitSucc true, and any other code sets it false. An unparseable
     * response or onFailure leaves the flag as init set it.
     */
    private HttpResponseHandler initSDKListener = new HttpResponseHandler() {
        public void onSuccess(String resp) {
            LOG.self("initSDK onSuccess response:" + resp);
            try {
                JSONObject jobj = new JSONObject(resp);
                int stausCode = jobj.getInt("statusCode");
                if (stausCode == 200) {
                    isInitSucc = true;
                    LOG.user("initSDK onSuccess");
                } else {
                    isInitSucc = false;
                    String errString = jobj.getString("statusInfo");
                    LOG.user("initSDK false" + ", error message : " + errString);
                }
            } catch (Exception e) {
                LOG.user("Bravitor Pay initSDK failure, caused by " + (e != null ? e.getMessage() : ""));
            }
        }
        public void onFailure(int err) {
            LOG.user("Bravitor Pay initSDK onFailure errorCode:" + err);
        }

		public void onStart() {
		}
    };
}
