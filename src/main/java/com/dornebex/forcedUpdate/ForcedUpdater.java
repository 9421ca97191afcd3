/*
 * Drives a forced app update. The constructor prepares a confirm prompt, a progress dialog and a
 * download task for release.apk under the external files directory, and updateGame then shows the
 * prompt. The updater registers itself as the download callback, so onProgress feeds percentages
 * to the progress builder. onDownloadResult checks the finished APK's package and signature before
 * it launches the system installer; mismatches and failures go to mHandler as codes 0, 1 and 2.
 * The static helpers read signatures, package names and installed apps and turn bytes into MD5
 * hex.
 */
package com.dornebex.forcedUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.forcedUpdate.UpdateProgressDialog.ProgressDialogBuilder;
import com.dornebex.forcedUpdate.WarnDialog.WarnDialogBuilder;
import com.dornebex.util.ResourceUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ForcedUpdater implements UpdateDownloadCallback {

	private String gameDir;
	private String installPath;
	private String url;
	private String md5;
	WarnDialogBuilder warnBuilder;
	private WarnDialog warnDialog;
	ProgressDialogBuilder progressBuilder;
	UpdateProgressDialog progressDialog;
	Activity activity;
	DownloadTask downloadTask;
	UpdateDownloadCallback downloadCallback;
	UpdateDownloader downloader;
	ForcedUpdateListener listener;

	public ForcedUpdater() {
	}

	/**
	 * Every member that later calls use is set here; the no-argument constructor leaves
	 * warnBuilder, mHandler and both dialogs null, so updateGame and onDownloadResult cannot run
	 * on such an instance.
	 */
	public ForcedUpdater(Activity activity, UpdateInfo updateInfo) {
		url = "";
		md5 = "";
		mHandler = new UpdateHandler(this);
		this.activity = activity;
		// This directory together with the task name gives gameDir + "/release.apk", the path
		// onDownloadResult installs from, so the two must change together.
		gameDir = activity.getExternalFilesDir(null).getPath() + "/shgame";
		url = updateInfo.getUrl();
		md5 = updateInfo.getMd5();
		warnBuilder = new WarnDialogBuilder(activity);
		// The left text goes on the confirm button and the right text on the cancel button, as
		// WarnDialogBuilder.Create wires them.
		warnBuilder.setLeftText(activity.getString(ResourceUtil.getStringId(activity, "sh_update")));
		warnBuilder.setMessage(activity.getString(ResourceUtil.getStringId(activity, "sh_issure_update")));
		warnBuilder.setRightText(activity.getString(ResourceUtil.getStringId(activity, "sh_cancel")));
		warnDialog = warnBuilder.Create();
		progressBuilder = new ProgressDialogBuilder(activity);
		progressDialog = progressBuilder.Create();
		downloadTask = new DownloadTask("release.apk", gameDir, url);
		downloader = new UpdateDownloader();
		setUpdateDownloadCallback(this);
	}

	/**
	 * 显示签名错误提示框，替换当前的提示框构建器
	 */
	static void showSignErrorDialog(ForcedUpdater updater, Activity activity, int errorType) {
		// Replaces the updater's builder instead of reusing it, so later reads of warnBuilder see
		// the sign-error texts and listeners, while the prompt built in the constructor stays as
		// it was. Here the listeners are set before Create.
		updater.warnBuilder = new WarnDialogBuilder(activity);
		updater.warnBuilder.setLeftText(activity.getString(ResourceUtil.getStringId(activity, "sh_continue_download")));
		updater.warnBuilder.setMessage(activity.getString(ResourceUtil.getStringId(activity, "sh_update_sign_error")));
		updater.warnBuilder.setRightText(activity.getString(ResourceUtil.getStringId(activity, "sh_cancel")));
		updater.warnBuilder.setPositiveButton(new SignErrorContinueListener(updater, errorType));
		updater.warnBuilder.setnegativeButton(new SignErrorCancelListener(updater));
		updater.warnBuilder.Create().show();
	}

	/**
	 * 根据APK路径，获取APK的applicationId。
	 */
	public static String getApkApplicationId(Context context, String apkPath) {
		// Reads the archive without installing it; returns null when the file cannot be parsed as
		// a package.
		PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null)
			return packageInfo.applicationInfo.packageName;
		return null;
	}

	/**
	 * 获取apk的签名
	 */
	public static String getApkSign(String apkPath) {
		String sign = null;
		try {
			Class<?> cl = Class.forName("android.content.pm.PackageParser");
			Class[] ctorTypes = new Class[1];
			ctorTypes[0] = Integer.TYPE;
			Object[] ctorArgs = new Object[1];
			ctorArgs[0] = apkPath;
			// Above API 19, PackageParser is built with no arguments and parsePackage takes (File,
			// int). At 19 and below, the one-argument constructor and the four-argument
			// parsePackage are used, and only that path needs the DisplayMetrics.
			Object obj = Build.VERSION.SDK_INT > 19 ? cl.newInstance()
					: cl.getConstructor(ctorTypes).newInstance(ctorArgs);
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			Object pkg = null;
			if (Build.VERSION.SDK_INT > 19) {
				Object[] parseArgs = new Object[2];
				parseArgs[0] = new File(apkPath);
				parseArgs[1] = PackageManager.GET_SIGNATURES;
				Method parsePackage = cl.getDeclaredMethod("parsePackage", new Class[] { File.class, Integer.TYPE });
				parsePackage.setAccessible(true);
				pkg = parsePackage.invoke(obj, parseArgs);
			} else {
				Object[] parseArgs = new Object[4];
				parseArgs[0] = new File(apkPath);
				parseArgs[1] = apkPath;
				parseArgs[2] = metrics;
				parseArgs[3] = PackageManager.GET_SIGNATURES;
				Method parsePackage = cl.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class,
						DisplayMetrics.class, Integer.TYPE });
				parsePackage.setAccessible(true);
				pkg = parsePackage.invoke(obj, parseArgs);
			}
			// collectCertificates must run after parsing so that mSignatures gets filled, and only
			// the first signature is hashed. Any reflective failure, such as a missing method or
			// field or an empty array, ends in the catch and gives null.
			Method method = cl.getDeclaredMethod("collectCertificates", new Class[] { pkg.getClass(), Integer.TYPE });
			method.invoke(obj, pkg, PackageManager.GET_SIGNATURES);
			Field signaturesField = pkg.getClass().getDeclaredField("mSignatures");
			Signature[] signatures = (Signature[]) signaturesField.get(pkg);
			sign = getMessageDigest(signatures[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			sign = null;
		}
		return sign;
	}

	/**
	 * 获取应用ID
	 */
	public static String getApplicationId(Context context) {
		// The process name equals the package name unless the manifest gives the application
		// another process.
		return context.getApplicationInfo().processName;
	}

	/**
	 * 获取已安装的非系统应用的名称和包名
	 */
	public static String getApps(Context context) {
		ArrayList<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();
		List<ApplicationInfo> installedApps = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
		launcherIntent.addCategory("android.intent.category.LAUNCHER");
		List<ResolveInfo> launcherActivities = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
		HashSet<String> launcherPackages = new HashSet<String>();
		Iterator<ResolveInfo> activityIterator = launcherActivities.iterator();
		Iterator<ApplicationInfo> appIterator;
		while (activityIterator.hasNext())
			launcherPackages.add(activityIterator.next().activityInfo.packageName);
		appIterator = installedApps.iterator();
		while (appIterator.hasNext()) {
			ApplicationInfo appInfo = appIterator.next();
			// Apps with FLAG_SYSTEM set are skipped.
			if ((ApplicationInfo.FLAG_SYSTEM & appInfo.flags) > 0)
				continue;
			userApps.add(appInfo);
		}
		StringBuilder builder = new StringBuilder();
		int i = 0;
		// Each app becomes label||package followed by a comma, e.g. two apps give
		// "Game||a.b,Tool||c.d," with a trailing comma; with no user apps the result is an empty
		// string.
		while (i < userApps.size()) {
			String entry = userApps.get(i).loadLabel(context.getPackageManager()).toString() + "||"
					+ userApps.get(i).packageName + ",";
			builder.append(entry);
			i++;
		}
		return builder.toString();
	}

	/**
	 * 获取字节数组的md5值（十六进制）
	 */
	public static String getMessageDigest(byte[] data) {
		char[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
		String hex = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			byte[] md5Bytes = digest.digest();
			int length = md5Bytes.length;
			// Two characters per digest byte, high nibble first: a byte 0x3C picks table entries 3
			// and then 12, so the 16-byte MD5 becomes 32 characters. If MD5 is unavailable, the
			// exception is swallowed and null is returned.
			char[] hexChars = new char[length << 1];
			int pos = 0;
			for (int k = 0; k < length; k++) {
				int b = md5Bytes[k];
				hexChars[pos++] = hexDigits[(0xF & b >>> 4)];
				hexChars[pos++] = hexDigits[(b & 0xF)];
			}
			hex = new String(hexChars);
		} catch (Exception e) {
		}
		return hex;
	}

	/**
	 * 获取包名的签名
	 */
	public static String getSign(Context context, String packageName) {
		// Null comes back for an empty or unknown package or for missing package info, each case
		// logged, so callers must handle null.
		if (packageName == null || packageName.length() == 0) {
			DialogLogger.logInfo("获取签名失败，包名为 null");
			return null;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			DialogLogger.logInfo("包名没有找到...");
			return null;
		}
		if (pi == null) {
			DialogLogger.logInfo("信息为 null, 包名 = " + packageName);
			return null;
		}
		Signature[] signs = pi.signatures;
		// With no signatures, the package name itself is returned in place of a digest.
		if (signs == null || signs.length == 0) {
			DialogLogger.logInfo("signs is null");
			return packageName;
		}
		return getMessageDigest(signs[0].toByteArray());
	}

	@Override
	public final void onDownloadResult(boolean success) {
		if (success) {
			installPath = (gameDir + "/release.apk");
			// The downloaded file is compared with the running app and with the md5 from
			// UpdateInfo. Only AllSAME leads to installation, and any other unlisted result
			// returns without a message.
			switch (new CompareSignNameUtil().compare(activity, installPath, md5)) {
			case SIGN_DIFFERENT:
				DialogLogger.logInfo("签名不一致");
				// Code 0 marks a signature mismatch, 1 a package mismatch and 2 a failed download.
				mHandler.sendEmptyMessage(0);
				return;
			case APPID_DIFFERENT:
				DialogLogger.logInfo("包名不一致");
				mHandler.sendEmptyMessage(1);
				return;
			case AllSAME:
				Intent intent = new Intent("android.intent.action.VIEW");
				Log.i("SHLog", "installPath =" + installPath);
				if (Build.VERSION.SDK_INT >= 24) {
					// setFlags replaces any earlier flags, so on this branch the intent carries
					// only the read grant and starts from the activity's own task.
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Log.i("SHLog", "getPackageName =" + activity.getPackageName());
					intent.setDataAndType(
							FileProvider.getUriForFile(activity,
									activity.getPackageName() + ".fileProvider", new File(installPath)),
							"application/vnd.android.package-archive");
				} else {
					intent.setDataAndType(Uri.fromFile(new File(installPath)),
							"application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				activity.startActivity(intent);
				return;
			default:
				return;
			}
		} else {
			DialogLogger.logInfo("网络读写超时");
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public final void onProgress(int percent) {
		progressBuilder.setProgress(percent);
	}

	public final void setUpdateDownloadCallback(UpdateDownloadCallback callback) {
		this.downloadCallback = callback;
	}

	public final void updateGame(ForcedUpdateListener listener) {
		this.listener = listener;
		// Listeners go onto the builder, not onto the dialog. warnDialog was already created in
		// the constructor, and its buttons received click handlers built with this builder.
		warnBuilder.setPositiveButton(new UpdateConfirmListener(this));
		warnBuilder.setnegativeButton(new UpdateCancelListener(this, listener));
		warnDialog.show();
	}

	Handler mHandler;
}
