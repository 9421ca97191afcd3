/*
 * Builds the value list for Utils.signParam; commas inside values are encoded as %2C, so only the
 * separators stay literal.
 */
package com.dornebex.util;

public class UrlEncoder {
	/** 各值分别 URL 编码后用逗号连接 */
	public static String getURLEncoded(String[] values) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			builder.append(i == 0 ? "" : ",").append(Utils.toURLEncoded(values[i]));
		}
		return builder.toString();
	}
}
