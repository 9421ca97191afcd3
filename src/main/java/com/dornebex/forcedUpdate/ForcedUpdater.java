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

	public ForcedUpdater(Activity activity, UpdateInfo updateInfo) {
		url = "";
		md5 = "";
		mHandler = new UpdateHandler(this);
		this.activity = activity;
		gameDir = activity.getExternalFilesDir(null).getPath() + "/shgame";
		url = updateInfo.getUrl();
		md5 = updateInfo.getMd5();
		warnBuilder = new WarnDialogBuilder(activity);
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
	public static String getApkApplicationId(Context paramContext, String paramString) {
		PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageArchiveInfo(paramString, 1);
		if (localPackageInfo != null)
			return localPackageInfo.applicationInfo.packageName;
		return null;
	}

	/**
	 * 获取apk的签名
	 */
	public static String getApkSign(String paramString) {
		int i = 0;
		String sign = null;
		try {
			Class<?> cl = Class.forName("android.content.pm.PackageParser");
			Class[] arrayOfClass1 = new Class[1];
			arrayOfClass1[0] = Integer.TYPE;
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = paramString;
			Object obj = Build.VERSION.SDK_INT > 19 ? cl.newInstance()
					: cl.getConstructor(arrayOfClass1).newInstance(arrayOfObject);
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			localDisplayMetrics.setToDefaults();
			Object pkg = null;
			if (Build.VERSION.SDK_INT > 19) {
				Object[] arrayOfObject2 = new Object[2];
				arrayOfObject2[i] = new File(paramString);
				arrayOfObject2[1] = PackageManager.GET_SIGNATURES;
				Method localMethod1 = cl.getDeclaredMethod("parsePackage", new Class[] { File.class, Integer.TYPE });
				localMethod1.setAccessible(true);
				Class[] arrayOfClass3 = new Class[2];
				arrayOfClass3[i] = File.class;
				arrayOfClass3[1] = Integer.TYPE;
				pkg = localMethod1.invoke(obj, arrayOfObject2);
			} else {
				Object[] arrayOfObject2 = new Object[4];
				arrayOfObject2[i] = new File(paramString);
				arrayOfObject2[1] = paramString;
				arrayOfObject2[2] = localDisplayMetrics;
				arrayOfObject2[3] = PackageManager.GET_SIGNATURES;
				Method localMethod1 = cl.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class,
						DisplayMetrics.class, Integer.TYPE });
				localMethod1.setAccessible(true);
				pkg = localMethod1.invoke(obj, arrayOfObject2);
			}
			Method method = cl.getDeclaredMethod("collectCertificates", new Class[] { pkg.getClass(), Integer.TYPE });
			method.invoke(obj, pkg, PackageManager.GET_SIGNATURES);
			Field localField = pkg.getClass().getDeclaredField("mSignatures");
			Signature[] arrayOfSignature = (Signature[]) localField.get(pkg);
			sign = getMessageDigest(arrayOfSignature[i].toByteArray());
		} catch (Exception localException) {
			localException.printStackTrace();
			sign = null;
		}
		return sign;
	}

	/**
	 * 获取应用ID
	 */
	public static String getApplicationId(Context context) {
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
			if ((ApplicationInfo.FLAG_SYSTEM & appInfo.flags) > 0)
				continue;
			userApps.add(appInfo);
		}
		StringBuilder builder = new StringBuilder();
		int i = 0;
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
	public static String getMessageDigest(byte[] paramArrayOfByte) {
		char[] arrayOfChar1 = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
		String localObject = null;
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			localMessageDigest.update(paramArrayOfByte);
			byte[] arrayOfByte = localMessageDigest.digest();
			int i = arrayOfByte.length;
			char[] arrayOfChar2 = new char[i << 1];
			int j = 0;
			for (int k = 0; k < i; k++) {
				int m = arrayOfByte[k];
				int n = j + 1;
				arrayOfChar2[j] = arrayOfChar1[(0xF & m >>> 4)];
				j = n + 1;
				arrayOfChar2[n] = arrayOfChar1[(m & 0xF)];
			}
			String str = new String(arrayOfChar2);
			localObject = str;
		} catch (Exception localException) {
		}
		return localObject;
	}

	/**
	 * 获取包名的签名
	 */
	public static String getSign(Context context, String packageName) {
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
		if (signs == null || signs.length == 0) {
			DialogLogger.logInfo("signs is null");
			return packageName;
		}
		String signMd5 = getMessageDigest(signs[0].toByteArray());
		return signMd5;
	}

	@Override
	public final void onDownloadResult(boolean paramBoolean) {
		if (paramBoolean) {
			CompareSignNameUtil localCompareSignNameUtil = new CompareSignNameUtil();
			Activity localActivity = activity;
			installPath = (gameDir + "/release.apk");
			String apkPath = installPath;
			switch (localCompareSignNameUtil.compare(localActivity, apkPath, md5)) {
			case SIGN_DIFFERENT:
				DialogLogger.logInfo("签名不一致");
				mHandler.sendEmptyMessage(0);
				return;
			case APPID_DIFFERENT:
				DialogLogger.logInfo("包名不一致");
				mHandler.sendEmptyMessage(1);
				return;
			case AllSAME:
				Activity localActivity2 = activity;
				String installApkPath = installPath;
				Intent localIntent = new Intent("android.intent.action.VIEW");
				Log.i("SHLog", "installPath =" + installApkPath);
				if (Build.VERSION.SDK_INT >= 24) {
					localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Log.i("SHLog", "getPackageName =" + localActivity2.getPackageName());
					localIntent.setDataAndType(
							FileProvider.getUriForFile(localActivity2,
									localActivity2.getPackageName() + ".fileProvider", new File(installApkPath)),
							"application/vnd.android.package-archive");
				} else {
					localIntent.setDataAndType(Uri.fromFile(new File(installApkPath)),
							"application/vnd.android.package-archive");
					localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				localActivity2.startActivity(localIntent);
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
		warnBuilder.setPositiveButton(new UpdateConfirmListener(this));
		warnBuilder.setnegativeButton(new UpdateCancelListener(this, listener));
		warnDialog.show();
	}

	Handler mHandler;
}
