/*
 * Turns HttpClient2's raw status and body into onSuccess or onError calls. A loading box shown at
 * construction is closed when the response arrives.
 */
package com.dornebex.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dornebex.dialog.DialogLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 接口回调：有 Activity 时请求期间显示加载框；HTTP 200 且带 ret 的回答交给 onSuccess(ret, 整个回答)，
 * 其余交给 onError(状态码, 回答)。
 */
public abstract class BaseCallback implements HttpClient2.ResponseListener {

	private Activity activity;

	public BaseCallback(Activity activity, String loadingMsg) {
		this.activity = activity;
		// Because the box is shown here, a callback should be created just before its request
		// starts.
		if (activity != null && !TextUtils.isEmpty(loadingMsg)) {
			DialogLogger.show(activity, loadingMsg);
		}
	}

	public abstract void onSuccess(int code, String message);

	public abstract void onError(int code, String message);

	@Override
	public void respond(String url, int code, String response) {
		// A null activity skips dismissal, matching the constructor, which shows nothing without
		// one.
		if (activity != null) {
			DialogLogger.dismiss();
		}
		if (code == 200) {
			int ret;
			try {
				// A 200 body that is not JSON or has no integer ret goes to onError with status
				// 200, so onError does not always mean a network failure.
				ret = new JSONObject(response).getInt("ret");
			} catch (JSONException e) {
				DialogLogger.logInfo(url + " bad response: " + response);
				onError(code, response);
				return;
			}
			onSuccess(ret, response);
		} else {
			onError(code, response);
		}
	}
}
