/*
 * Logs under the tag "YdPay" through two switches. debug sends self() messages to logcat, and
 * traceLogging also appends them to a "YdPay.tag" file at the external storage root. user() always
 * logs to logcat. traceLogging() turns file logging on only when that file already exists, so
 * creating the file enables it. Enabling it also forces debug on.
 */
package com.bravitor.pay.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LOG {
	private static final String DETAG = "YdPay";
	private static final String BEHIND_DOOR_TAG = "YdPay.tag";

	/**
	 * Public and mutable, so callers can turn logcat output of self() on directly.
	 */
	public static boolean debug = false;
	private static boolean traceLogging = false;

	public static void user(String msg) {
		Log.d(DETAG, msg);
	}

	public static void self(String msg) {
		// Always empty, so each message ends with a trailing space, or a newline in the Throwable
		// form.
		String pInfo="";

		if (debug)
			Log.d(DETAG, msg + " " + pInfo);

		if (traceLogging)
			appendLog2File(DETAG, msg + " " + pInfo);
	}

	public static void self(String msg, Throwable t) {
		String pInfo = "";
		if (debug)
			Log.d(DETAG, msg + "\n" + pInfo, t);

		if (traceLogging)
			appendLog2File(DETAG, msg + "\n" + pInfo, t);
	}

	private static void appendLog2File(String tag, String msg) {
		appendLog2File(tag, msg, null);
	}

	private static void appendLog2File(String tag, String msg, Throwable tr) {
		String sdRootPath = getSDPath();
		// With no mounted storage the entry is dropped without an error.
		if (TextUtils.isEmpty(sdRootPath)) {
			return;
		}
		// Each line reads timestamp, tag and message, separated by four spaces.
		SimpleDateFormat dateFm = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA);
		String dateTime = dateFm.format(new Date());
		StringBuffer logInfo = new StringBuffer();
		logInfo.append(dateTime).append("    ").append(tag).append("    ")
				.append(msg).append("\n");

		if (tr != null) {
			StringBuffer st = new StringBuffer();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			// The printed stack trace is taken from the StringWriter's buffer and written under a
			// "StackTrace:" label.
			st = sw.getBuffer();
			logInfo.append("StackTrace:").append(st).append("\n");
		}

		FileWriter fw = null;
		try {
			String filePath = sdRootPath + File.separator + BEHIND_DOOR_TAG;
			// The true flag opens the file in append mode, so entries accumulate across calls and
			// runs.
			fw = new FileWriter(filePath, true);
			fw.write(logInfo.toString());
			fw.close();
		} catch (Exception e) {
			// nothing
		} finally {
			// close file
			try {
				fw.close();
			} catch (Exception e) {
				// nothing
			}
		}
	}

	public static void traceLogging() {
		String sdRootPath = getSDPath();
		if (TextUtils.isEmpty(sdRootPath)) {
			// Without mounted storage, trace logging is switched off even if it was on before.
			traceLogging = false;
		} else {
			String file = getSDPath() + File.separator + BEHIND_DOOR_TAG;
			if ((new File(file)).exists()) {
				traceLogging = true;
				// This always yields true here, since traceLogging was just set.
				debug = (debug || traceLogging) ? true : false;
			} else {
				traceLogging = false;
			}
		}

	}

	private static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		// Returns "" when storage is not mounted, which callers treat as "no file logging".
		return sdDir != null ? sdDir.toString() : "";
	}

}
