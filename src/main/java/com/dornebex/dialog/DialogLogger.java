package com.dornebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.dornebex.ui.loading.ShowLoadingTask;
import com.dornebex.util.AppConfig;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.widget.SdkDialog;

/**
 * Doubles as the convert listener for a dialog view and as a static logger and shared loading
 * dialog.
 */
public class DialogLogger implements SdkDialog.OnConvertListener {

	private BaseDialogView view;
	/**
	 * Static and tied to currentActivity, so one loading dialog exists across the whole process.
	 */
	public static Dialog loadingDialog;
	private static Activity currentActivity;

	DialogLogger(BaseDialogView view) {
		this.view = view;
	}

	public DialogLogger() {

	}

	/**
	 * Log at the verbose level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void v(String message) {
		// All logging here is silent unless AppConfig.isDebug is set.
		if (AppConfig.isDebug) {
			Log.v("SHLog", buildLogMessage(message));
		}
	}

	/**
	 * Log at the verbose level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void v(String message, Throwable thrwble) {
		// thrwble is not passed to Log.v, so only the message is written.
		if (AppConfig.isDebug) {
			Log.v("SHLog", buildLogMessage(message));
		}
	}

	/**
	 * Log at the debug level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void d(String message) {
		if (AppConfig.isDebug) {
			Log.d("SHLog", buildLogMessage(message));
		}
	}

	/**
	 * Log at the debug level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void d(String message, Throwable tr) {
		if (AppConfig.isDebug) {
			Log.d("SHLog", buildLogMessage(message), tr);
		}
	}

	/**
	 * Log at the information level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void i(String message) {
		if (AppConfig.isDebug) {
			Log.i("SHLog", buildLogMessage(message));
		}
	}

	/**
	 * Log at the information level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void i(String message, Throwable tr) {
		if (AppConfig.isDebug) {
			Log.i("SHLog", buildLogMessage(message), tr);
		}
	}

	/**
	 * Log at the information level, naming the caller of logInfo.
	 */
	public static void logInfo(String message) {
		if (AppConfig.isDebug) {
			Log.i("SHLog", buildLogMessage(message));
		}
	}

	public static void show(Activity context, String msg) {
		// When the Activity changes, the old dialog is dismissed before being replaced, so it is
		// not left on the previous window.
		if (loadingDialog != null && context.equals(currentActivity) == false) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		// A new dialog is built on first use or for a new Activity; otherwise the existing one is
		// reused.
		if (loadingDialog == null || context.equals(currentActivity) == false) {
			currentActivity = context;
			loadingDialog = new Dialog(context, ResourceUtil.getStyleId(context, "progress_dialog"));
			loadingDialog.setContentView(ResourceUtil.getLayoutId(context, "sh_dialog_progress"));
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView tvLoadingMsg = (TextView) loadingDialog.findViewById(ResourceUtil.getId(context, "id_tv_loadingmsg"));
			tvLoadingMsg.setText(msg);
		}

		// Runs also right after a build, setting the same text a second time.
		if (loadingDialog != null && context.equals(currentActivity)) {
			TextView tvLoadingMsg = (TextView) loadingDialog.findViewById(ResourceUtil.getId(context, "id_tv_loadingmsg"));
			tvLoadingMsg.setText(msg);
		}
		// The show itself happens on the Activity's UI thread, which makes show() callable from
		// any thread.
		context.runOnUiThread(new ShowLoadingTask());
	}

	public static void dismiss() {
		// Dismisses without a thread switch, so it must be called on the UI thread.
		if (loadingDialog != null && null != currentActivity) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Log at the warning level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void w(String message) {
		if (AppConfig.isDebug) {
			Log.w("SHLog", buildLogMessage(message));
		}
	}

	/**
	 * Log at the warning level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception and stack trace to log.
	 */
	public static void w(String message, Throwable tr) {
		if (AppConfig.isDebug) {
			Log.w("SHLog", buildLogMessage(message), tr);
		}

	}

	/**
	 * Log at the warning level.
	 * 
	 * @param tr
	 *            An exception and stack trace to log.
	 */
	public static void w(Throwable tr) {
		if (AppConfig.isDebug) {
			Log.w("SHLog", tr);
		}
	}

	/**
	 * Log at the error level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void e(String message) {
		if (AppConfig.isDebug) {
			Log.e("SHLog", buildLogMessage(message));
		}
	}

	/**
	 * Log at the error level.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            The exception to log.
	 */
	public static void e(String message, Throwable tr) {
		if (AppConfig.isDebug) {
			Log.e("SHLog", buildLogMessage(message), tr);
		}
	}

	/**
	 * Build a suitable log message.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	private static String buildLogMessage(String message) {

		/* Throwable always contains the stack trace */
		StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
		// Index 2 skips buildLogMessage and the v/d/i/w/e wrapper, naming the caller of the
		// logger. Calling this method from any other depth gives the wrong frame.
		StackTraceElement caller = stackTraceElements[2];

		String className = caller.getClassName();
		String methodName = caller.getMethodName();

		StringBuilder builder = new StringBuilder();
		builder.append(className).append(".").append(methodName).append("(): ").append(message);

		return builder.toString();
	}

	/**
	 * Clears the dialog and its Activity.
	 */
	public static void Destroy() {
		loadingDialog = null;
		currentActivity = null;
	}

	@Override
	public final void onConvert(Context context, SdkDialog dialog) {
		view.initDialogContent(dialog);
	}
}
