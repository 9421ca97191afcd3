/*
 * Sends debug messages to logcat under the tag YdAccount and, when tracing is on, appends them
 * with a timestamp to a file at the external storage root. traceLogging() turns tracing on only if
 * that file already exists, and it then also sets debug, so self() writes to both places. user()
 * logs with no flag check.
 */
package com.dataeye.ydaccount.util;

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

/**
 * 日志工具
 */
public class YDLogger {

	private static boolean isDebug = false;

	private static final String DETAG = "YdAccount";
	// 后门定义文件路径
	private static final String BEHIND_DOOR_TAG = "YdAccount.tag";

	/**
	 * 用户自定义debug接口
	 */
	public static void user(String msg) {
		Log.d(DETAG, msg);
	}

	/**
	 * Public switch for self()'s logcat output; it can be set directly or forced on by
	 * traceLogging().
	 */
	public static boolean debug = false;
	private static boolean traceLogging = false;

	public static void self(String msg) {
		// pInfo stays empty, so each message ends with a trailing space or newline.
		String pInfo = "";
		if (debug) {
			Log.d(DETAG, msg + " " + pInfo);
		}
		if (traceLogging) {
			appendLog2File(DETAG, msg + " " + pInfo);
		}
	}

	public static void self(String msg, Throwable t) {
		String pInfo = "";
		if (debug) {
			Log.d(DETAG, msg + "\n" + pInfo, t);
		}
		if (traceLogging) {
			appendLog2File(DETAG, msg + "\n" + pInfo, t);
		}
	}

	private static void appendLog2File(String tag, String msg) {
		appendLog2File(tag, msg, null);
	}

	/**
	 * Does nothing when external storage is not mounted; otherwise it appends the line, plus any
	 * stack trace, to the same file whose presence enabled tracing.
	 */
	private static void appendLog2File(String tag, String msg, Throwable tr) {
		String sdRootPath = YDLogger.getSDPath();
		if (TextUtils.isEmpty(sdRootPath)) {
			return;
		}
		// The last field of the pattern is milliseconds.
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA);
		String dateTime = dateFm.format(new Date());
		StringBuffer logInfo = new StringBuffer();
		logInfo.append(dateTime).append("    ").append(tag).append("    ").append(msg).append("\n");
		if (tr != null) {
			StringBuffer st = new StringBuffer();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			st = sw.getBuffer();
			logInfo.append("StackTrace:").append(st).append("\n");
		}
		FileWriter fw = null;
		try {
			String filePath = sdRootPath + File.separator + BEHIND_DOOR_TAG;
			// Append mode adds to the end of the file rather than replacing it.
			fw = new FileWriter(filePath, true);
			fw.write(logInfo.toString());
			fw.close();
		} catch (Exception e) {
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Re-evaluated on each call; deleting the file and calling again turns tracing off but leaves
	 * debug as it was.
	 */
	public static void traceLogging() {
		String sdRootPath = YDLogger.getSDPath();
		if (TextUtils.isEmpty(sdRootPath)) {
			traceLogging = false;
		} else {
			String file = YDLogger.getSDPath() + File.separator + BEHIND_DOOR_TAG;
			if (new File(file).exists()) {
				traceLogging = true;
				// Parses as (debug || traceLogging) ? true : false, and traceLogging is true here,
				// so debug becomes true.
				debug = debug || traceLogging ? true : false;
			} else {
				traceLogging = false;
			}
		}
	}

	/**
	 * Returns "" when storage is not mounted, which callers test with TextUtils.isEmpty.
	 */
	private static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir != null ? sdDir.toString() : "";
	}
}
