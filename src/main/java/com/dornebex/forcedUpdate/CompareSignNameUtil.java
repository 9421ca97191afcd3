/*
 * The checks run in this order: file hash, package name, signing certificate. The first mismatch
 * decides the result.
 */
package com.dornebex.forcedUpdate;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 比较下载的安装包与本应用：文件 md5 不符或签名不同为 SIGN_DIFFERENT，包名不同为 APPID_DIFFERENT。
 */
public class CompareSignNameUtil {

	public enum Result {
		SIGN_DIFFERENT, APPID_DIFFERENT, AllSAME
	}

	public Result compare(Context context, String apkPath, String md5) {
		// An empty expected md5 skips the hash check. A file that cannot be read hashes to an
		// empty string and so never matches a non-empty md5.
		if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(apkPath))) {
			return Result.SIGN_DIFFERENT;
		}
		if (!context.getPackageName().equals(ForcedUpdater.getApkApplicationId(context, apkPath))) {
			return Result.APPID_DIFFERENT;
		}
		String apkSign = ForcedUpdater.getApkSign(apkPath);
		// A signature that cannot be read counts as different.
		if (apkSign == null || !apkSign.equals(ForcedUpdater.getSign(context, context.getPackageName()))) {
			return Result.SIGN_DIFFERENT;
		}
		return Result.AllSAME;
	}

	private static String fileMd5(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(new File(path));
			try {
				byte[] buf = new byte[8192];
				// read returns -1 at the end of the file, which stops the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					digest.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
