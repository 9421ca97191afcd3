/*
 * Thin wrapper that delegates MD5 hashing to Utils.getMD5.
 */
package com.dornebex.util;

public class EncryptUtil {
	/** 十六进制小写 md5 */
	public static String getMD5(String value) {
		return Utils.getMD5(value);
	}
}
