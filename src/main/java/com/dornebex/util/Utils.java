/*
 * Small helpers for building requests: URL encoding, URL-safe Base64, MD5 through
 * ForcedUpdater.getMessageDigest, a signed parameter blob, and reads of manifest meta-data and
 * asset property files. signParam chains the encoders: UrlEncoder joins the values, an MD5 of the
 * joined text plus a salt is appended after a comma, and the whole string is Base64-encoded. The
 * two readers return null or an empty string instead of throwing.
 */
package com.dornebex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.dornebex.forcedUpdate.ForcedUpdater;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Properties;

public class Utils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** URL 编码，null 按空串处理 */
	public static String toURLEncoded(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** URL 安全、不换行的 Base64，放进表单不必再编码 */
	public static String getBase64(String value) {
		return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP | Base64.URL_SAFE);
	}

	public static String getMD5(String value) {
		return ForcedUpdater.getMessageDigest(value.getBytes(UTF8));
	}

	/**
	 * 与激活接口相同的签名参数：各值 URL 编码后用逗号连接，末尾加 md5(串 + 盐)，整体 Base64。
	 */
	public static String signParam(String... values) {
		String param = UrlEncoder.getURLEncoded(values);
		// Example: values {"a b", "c"} join to "a+b,c", and the result is the Base64 of "a+b,c,"
		// followed by EncryptUtil.getMD5 of "a+b,c" plus the salt.
		return getBase64(param + "," + EncryptUtil.getMD5(param + "YOUR_SIGN_SALT"));
	}

	/** 读取 application 的 meta-data，没有时返回 null */
	public static String GetApplicationMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and a missing key gives
			// null, so both are checked; String.valueOf also turns numeric or boolean entries into
			// text.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 读取 assets 里 key=value 格式的配置文件，没有时返回空串 */
	public static String getParamCnfValuebyKey(Context context, String file, String key) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(file);
			// The inner finally closes the stream even when load throws; the outer catch then
			// turns that failure into an empty result.
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
		// trim removes trailing spaces left in the file, so a line such as "key=abc " yields
		// "abc".
		return properties.getProperty(key, "").trim();
	}
}
