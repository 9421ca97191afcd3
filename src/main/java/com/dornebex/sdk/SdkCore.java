/*
 * Singleton behind SDKEntry that stores the game's callbacks and turns internal SdkCallback
 * results into calls on them. init fills AppConfig from the package, the build and system
 * settings, then starts the activation request. pay and exit save their callbacks before starting
 * the pay-init or exit flow, so the matching onPayInitCallback or onExiGameCallback can reach
 * them. Each callback field holds only the latest caller, and a result that arrives with no
 * callback stored is dropped.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dornebex.dialog.ExitDialogHelper;
import com.dornebex.forcedUpdate.UpdateProgressDialog.ProgressDialogBuilder;
import com.dornebex.pay.PayInitializer;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.AppConfig;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * SDK 内核：填写 AppConfig，发起激活、下单与退出，并把内部步骤的结果转给游戏的回调。
 */
public class SdkCore implements SdkCallback {

	public static final String SDK_VERSION = "1.0.0";

	private static SdkCore instance;
	private InitCallback initCallback;
	private PayCallback payCallback;
	private HashMap<String, Object> payParams;
	private ExitCallback exitCallback;
	/** 当前登录的账号 uid，未登录时为 null */
	private String loginUid;

	public static synchronized SdkCore getInstance() {
		if (instance == null) {
			instance = new SdkCore();
		}
		return instance;
	}

	void init(Activity activity, boolean isDebug, InitCallback callback, boolean isLandscape) {
		// Stored before the request starts, so onInitCallback has a target when the reply arrives.
		initCallback = callback;
		AppConfig.isDebug = isDebug;
		AppConfig.packageCode = activity.getPackageName();
		AppConfig.sdkVersion = SDK_VERSION;
		AppConfig.model = Build.MODEL;
		AppConfig.deviceModel = Build.MODEL;
		// 游戏号先取 assets/921sdk.cnf 的 GAME_ID，没有时取 meta-data game_id；渠道号取 meta-data channel_id
		String gameCode = Utils.getParamCnfValuebyKey(activity, "921sdk.cnf", "GAME_ID");
		AppConfig.gameCode = TextUtils.isEmpty(gameCode) ? Utils.GetApplicationMetaData(activity, "game_id") : gameCode;
		AppConfig.appId = AppConfig.gameCode;
		AppConfig.channelCode = Utils.GetApplicationMetaData(activity, "channel_id");
		AppConfig.channelId = AppConfig.channelCode;
		// ANDROID_ID fills all three device-id fields.
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		AppConfig.ifa = androidId;
		AppConfig.deviceId = androidId;
		AppConfig.imei = androidId;
		AppConfig.version = Build.VERSION.RELEASE;
		try {
			AppConfig.gameVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppConfig.gameVersion = "";
		}
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("sdkextra", "");
		// Orientation is passed as 0 for landscape and 1 for portrait.
		ProgressDialogBuilder.requestInit(activity, this, isLandscape ? 0 : 1, extra);
	}

	void pay(HashMap<String, Object> params, PayCallback callback, Activity activity) {
		payCallback = callback;
		payParams = params;
		// The caller's map is modified: SdkCore puts itself into it so the pay flow can call back.
		params.put("SdkCallback", this);
		PayInitializer.requestInitPay(params, activity, callback);
	}

	void exit(Activity activity, ExitCallback callback) {
		exitCallback = callback;
		ExitDialogHelper.exitGame(activity, callback, this);
	}

	public String getLoginUid() {
		return loginUid;
	}

	public void setLoginUid(String uid) {
		loginUid = uid;
	}

	@Override
	public void onInitCallback(boolean isSuccess, int code, String msg) {
		if (initCallback == null) {
			return;
		}
		// A negative code marks a transport or parse failure (InitCallback2 uses -1); a
		// non-negative one is a server refusal.
		if (isSuccess) {
			initCallback.onInitSuccess(code, msg);
		} else if (code < 0) {
			initCallback.onInitError(msg);
		} else {
			initCallback.onInitFailed(code, msg);
		}
	}

	@Override
	public void onPayInitCallback(boolean isSuccess, String msg) {
		if (payCallback == null) {
			return;
		}
		if (isSuccess) {
			// 下单成功即回调订单号；支付页本身不在本 SDK 中，到账以服务器通知为准
			payCallback.onPaySuccess(0, String.valueOf(payParams.get("order_num")));
			return;
		}
		// A failure msg that parses as JSON with a ret field is a server refusal with that code;
		// anything else is reported as a transport error.
		JSONObject answer = null;
		try {
			answer = new JSONObject(msg);
		} catch (Exception e) {
			// 不是服务器的 JSON 回答（连接出错）
		}
		if (answer != null && answer.has("ret")) {
			payCallback.onPayFailed(answer.optInt("ret"), answer.optString("msg"));
		} else {
			payCallback.onPayError(msg);
		}
	}

	@Override
	public void onExiGameCallback(boolean isExit, String msg) {
		if (exitCallback != null) {
			exitCallback.onExit(isExit);
		}
	}
}
