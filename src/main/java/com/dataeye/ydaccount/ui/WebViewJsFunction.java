/*
 * Serves as the web page's native bridge for account actions. Each public method reads the current
 * account JSON from the default preferences, may change it and the per-uid account list, and then
 * posts a Message to the Handler given when the single instance was built. Messages carry
 * CLOSE_WEB_VIEW, or JS_CALLBACK_CODE with the ServerCallback in obj and a Bundle naming the JS
 * method "callback", plus a "param" JSON string from getUserInfo. getInstance(Activity, Handler)
 * must run first, because it sets the static handler, activity and context; until then
 * getInstance() returns null and mHandler is null.
 */
package com.dataeye.ydaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dataeye.ydaccount.YDAccountModel;
import com.dataeye.ydaccount.YDAccountSwitchCallback;
import com.dataeye.ydaccount.activity.AppConfig;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.jsbridge.ServerCallback;
import com.dataeye.ydaccount.util.AccountUtils;
import com.dataeye.ydaccount.util.PreferenceConstants;
import com.dataeye.ydaccount.util.PreferenceUtils;
import com.dataeye.ydaccount.util.YDLogger;
import com.dataeye.ydaccount.util.security.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJsFunction {

	/**
	 * Receives every message this class posts and is set only when the single instance is
	 * constructed.
	 */
	private static Handler mHandler;
	public static Activity mActivity = null;
	/**
	 * Holds the application context of the first Activity passed in, not the Activity itself.
	 */
	public static Context mContext = null;
	public static String DEVICE_UID = "";
	public static String mTelephone = "";

	private static WebViewJsFunction mPayJsBridgeInstance = null;

	public static WebViewJsFunction getInstance() {
		return mPayJsBridgeInstance;
	}

	/**
	 * Arguments count only on the first call; later calls return the existing instance and leave
	 * the static fields unchanged.
	 */
	public static WebViewJsFunction getInstance(Activity activity, Handler handler) {
		if (mPayJsBridgeInstance == null) {
			mPayJsBridgeInstance = new WebViewJsFunction(activity, handler);
		}
		return mPayJsBridgeInstance;
	}

	private WebViewJsFunction(Activity activity, Handler handler) {
		mHandler = handler;
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}

	/**
	 * 关闭窗口
	 * @param serverCallback
	 */
	public void closeWebView(ServerCallback serverCallback){
		// The callback is not attached to this message, so the page gets no JS reply for a close.
		Message msg = new Message();
		msg.what = AppConfig.CLOSE_WEB_VIEW;
		mHandler.sendMessage(msg);
	}

	/**
	 * 切换账号
	 * @param serverCallback
	 */
	public void switchAccount(ServerCallback serverCallback) {
		try {
			String cur_account_info = PreferenceUtils.getPrefString(PreferenceConstants.CUR_ACCOUNT, "{}");
			YDLogger.self("cur_account_info loaded, password : ");
			// Parsed before the stored account is cleared below, so the switch callback receives
			// the account being left; malformed JSON jumps to the catch before logout, so nothing
			// changes.
			JSONObject userInfo = new JSONObject(cur_account_info);
			//调用app业务logout方法
			LoginSDKActivity.logout(mActivity);
			closeWebView(serverCallback);
			// Resetting to "{}" and turning auto-login off means a later getUserInfo reports empty
			// account fields and autoLogin 0.
			PreferenceUtils.setPrefString(PreferenceConstants.CUR_ACCOUNT, "{}");
			PreferenceUtils.setPrefBoolean(PreferenceConstants.AUTO_LOGINED, false);

			YDAccountSwitchCallback accountSwitchCallback = LoginSDKActivity.getSwitchUserCallback();
			if (accountSwitchCallback != null) {
				YDAccountModel data = new YDAccountModel();
				if (userInfo != null) {
					// optString yields an empty string for any absent key, so a stored "{}" gives
					// a model with all fields empty.
					data.setUid(userInfo.optString("uid"));
					data.setPassword(userInfo.optString("passwd"));
					data.setPhoneNumber(userInfo.optString("tel"));
					data.setAccountName(userInfo.optString("userName"));
				}
				accountSwitchCallback.callback(data);
			}

			// Starts a fresh login with the app ID and open key held in AccountUtils and the login
			// callback and orientation kept by LoginSDKActivity.
			LoginSDKActivity.login(mActivity, AccountUtils.getAPPID(), AccountUtils.getOpenKey(),
								   LoginSDKActivity.getLoginCallback(), LoginSDKActivity.getOrientation());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改密码
	 * @param serverCallback
	 * @param password
	 */
	public void updatePasswd(ServerCallback serverCallback, String password) {
		try {
			String cur_account_info = PreferenceUtils.getPrefString(PreferenceConstants.CUR_ACCOUNT, "{}");
			YDLogger.self("cur_account_info loaded, password : ");
			JSONObject userInfo = new JSONObject(cur_account_info);
			// Only the MD5 of the new password is stored, under the same "passwd" key that
			// switchAccount copies into the model.
			userInfo.put("passwd", MD5Utils.md5(password));
			// When the stored account has no uid, optString returns an empty string and the list
			// entry is filed under that key.
			String uid = userInfo.optString("uid");

			// The list entry for this uid is replaced by the whole updated account, then the
			// current account is rewritten so the two copies stay in step.
			PreferenceUtils.setPrefJsonNoWriteOver(PreferenceConstants.ACCOUNT_LIST, uid, userInfo);
			PreferenceUtils.setPrefString(PreferenceConstants.CUR_ACCOUNT, userInfo.toString());

			// The reply is posted only after both writes succeed; a JSONException skips it, so the
			// page gets no callback.
			Message msg = new Message();
			msg.obj = serverCallback;
			msg.what = AppConfig.JS_CALLBACK_CODE;
			Bundle b = new Bundle();
			b.putString("callbackMethod", "callback");
			msg.setData(b);
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改手机号
	 * @param serverCallback
	 * @param telephone
	 */
	public void updateTelephone(ServerCallback serverCallback, String telephone) {
		try {
			String cur_account_info = PreferenceUtils.getPrefString(PreferenceConstants.CUR_ACCOUNT, "{}");
			JSONObject userInfo = new JSONObject(cur_account_info);
			// Same read-modify-write as updatePasswd, changing only "tel" and keeping the other
			// stored fields.
			userInfo.put("tel", telephone);
			String uid = userInfo.optString("uid");
			PreferenceUtils.setPrefJsonNoWriteOver(PreferenceConstants.ACCOUNT_LIST, uid, userInfo);
			PreferenceUtils.setPrefString(PreferenceConstants.CUR_ACCOUNT, userInfo.toString());

			Message msg = new Message();
			msg.obj = serverCallback;
			msg.what = AppConfig.JS_CALLBACK_CODE;
			Bundle b = new Bundle();
			b.putString("callbackMethod", "callback");
			msg.setData(b);
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 修改昵称
	 * @param serverCallback
	 * @param userName
	 */
	public void updateUserName(ServerCallback serverCallback, String userName) {
		try {
			String cur_account_info = PreferenceUtils.getPrefString(PreferenceConstants.CUR_ACCOUNT, "{}");
			JSONObject userInfo = new JSONObject(cur_account_info);
			// Same steps as updateTelephone, applied to the "userName" key.
			userInfo.put("userName", userName);
			String userId = userInfo.optString("uid");
			PreferenceUtils.setPrefJsonNoWriteOver(PreferenceConstants.ACCOUNT_LIST, userId, userInfo);
			PreferenceUtils.setPrefString(PreferenceConstants.CUR_ACCOUNT, userInfo.toString());

			Message msg = new Message();
			msg.obj = serverCallback;
			msg.what = AppConfig.JS_CALLBACK_CODE;
			Bundle b = new Bundle();
			b.putString("callbackMethod", "callback");
			msg.setData(b);
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户信息
	 * @param serverCallback
	 */
	public void getUserInfo(ServerCallback serverCallback) {
		try {
			String cur_account_info = PreferenceUtils.getPrefString(PreferenceConstants.CUR_ACCOUNT, "{}");
			JSONObject userInfo = new JSONObject(cur_account_info);
			String userName = userInfo.optString("userName");
			String tel = userInfo.optString("tel");
			String uid = userInfo.optString("uid");
			String appId = AccountUtils.getAPPID();
			String openKey = AccountUtils.getOpenKey();
			// Defaults to false when the flag was never written.
			boolean autoLogin = PreferenceUtils.getPrefBoolean(PreferenceConstants.AUTO_LOGINED, false);
			String platform = "android";

			JSONObject retObject = new JSONObject();
			retObject.put("userName", userName);
			// If AccountUtils has no app ID or open key yet, put with a null value removes the
			// key, so the returned JSON simply lacks it.
			retObject.put("appID", appId);
			retObject.put("platform", platform);
			retObject.put("openKey", openKey);
			// Sent to the page as 1 or 0 rather than as a JSON boolean.
			retObject.put("autoLogin", autoLogin ? 1 : 0);
			retObject.put("tel", tel);
			retObject.put("uid", uid);

			Message msg = new Message();
			msg.obj = serverCallback;
			msg.what = AppConfig.JS_CALLBACK_CODE;
			Bundle b = new Bundle();
			b.putString("callbackMethod", "callback");
			// Only this method adds "param"; the update methods send the callback name alone.
			b.putString("param", retObject.toString());
			msg.setData(b);
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
