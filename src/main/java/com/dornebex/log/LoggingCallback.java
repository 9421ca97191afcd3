/*
 * Request callback that only logs the outcome: error and success each write the code and message
 * through DialogLogger and take no other action.
 */
package com.dornebex.log;

import android.app.Activity;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.util.BaseCallback;

/**
 * 只记录请求结果的回调
 *
 */
final class LoggingCallback extends BaseCallback {

    LoggingCallback(Activity activity, String startInit) {
        // The base receives null, not the activity.
        super(null, startInit);
    }

    @Override
    public final void onError(int code, String message) {
        DialogLogger.logInfo("onError code=" + code + "message=" + message);
    }

    @Override
    public final void onSuccess(int code, String message) {
        DialogLogger.logInfo("onSuccess code=" + code + " message=" + message);
    }
}
