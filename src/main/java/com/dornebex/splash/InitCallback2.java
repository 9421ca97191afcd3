/*
 * Parses the activation reply that BaseCallback delivers. A non-zero ret is reported as a failure
 * with the server msg. On ret 0, the optional data object sets the service switches and the
 * SDK-exit flag and may start a forced update, and success is reported afterwards. Unparsable
 * replies and transport errors are reported with code -1.
 */
package com.dornebex.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.forcedUpdate.DownloadTask;
import com.dornebex.forcedUpdate.ForcedUpdater;
import com.dornebex.forcedUpdate.UpdateInfo;
import com.dornebex.ui.ForcedUpdateHandler;
import com.dornebex.util.AppConfig;
import com.dornebex.util.BaseCallback;
import com.third.base.SdkCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活回调：读取客服开关、SDK 退出框开关与强更信息，结果交给 SdkCallback。
 */
public class InitCallback2 extends BaseCallback {
	private Activity activity;
	private SdkCallback sdkCallback;
	private int initType;

	/**
	 * The first activity only drives the loading box; the second one is kept for the forced
	 * update.
	 */
	public InitCallback2(Activity activity, String startInit, Activity mActivity, SdkCallback sdkCallback, int initType) {
		super(activity, startInit);
		this.activity = mActivity;
		this.sdkCallback = sdkCallback;
		this.initType = initType;
	}

	@Override
	public void onSuccess(int code, String message) {
		DialogLogger.logInfo("initType=" + initType + " code=" + code + " msg=" + message);
		try {
			JSONObject obj = new JSONObject(message);
			if (code != 0) {
				sdkCallback.onInitCallback(false, code, obj.optString("msg"));
				return;
			}
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				DownloadTask.ControlKFSwitch(data.optInt("kf_switch"));
				// Any value other than 1, including a missing key (optInt gives 0), leaves
				// useSdkExit false.
				AppConfig.useSdkExit = data.optInt("sdk_exit") == 1;
				JSONObject update = data.optJSONObject("update");
				// An update object without a url is ignored; with one, the update starts before
				// success is reported.
				if (update != null && !TextUtils.isEmpty(update.optString("url"))) {
					UpdateInfo info = new UpdateInfo();
					info.setUrl(update.optString("url"));
					info.setMd5(update.optString("md5"));
					new ForcedUpdater(activity, info).updateGame(new ForcedUpdateHandler());
				}
			}
			sdkCallback.onInitCallback(true, 0, obj.optString("msg"));
		} catch (JSONException e) {
			sdkCallback.onInitCallback(false, -1, message);
		}
	}

	@Override
	public void onError(int code, String message) {
		sdkCallback.onInitCallback(false, -1, "code=" + code + " " + message);
	}
}
