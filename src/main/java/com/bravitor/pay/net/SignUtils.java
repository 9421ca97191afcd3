/*
 * Builds request signatures by computing an HMAC-SHA1 digest and Base64-encoding it. The MAC key
 * is always the given key with "&" appended. The four-argument form first joins its parts with "&"
 * into the signed text. Both public forms log the resulting sign through LOG.self.
 */
package com.bravitor.pay.net;

import com.bravitor.pay.utils.LOG;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
	private static final String UTF8 = "UTF-8";

	private static final String HMAC_SHA1 = "HmacSHA1";

	private static byte[] getHmacSHA1(String source, String openKey) {
		// Stays null if encoding, key setup or the MAC throws, because the exception is only
		// printed.
		byte[] digestBytes = null;
		try {
			byte[] data = source.getBytes(UTF8);
			// For example, openKey "k" produces the key bytes of "k&".
			byte[] secret = (openKey + "&").getBytes(UTF8);
			SecretKeySpec signingKey = new SecretKeySpec(secret, HMAC_SHA1);
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(signingKey);
			digestBytes = mac.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digestBytes;
	}

	private static String getSign(byte[] digestBytes) {
		String sign = new String(BASE64EncoderStream.encode(digestBytes));
		LOG.self("sign:" + sign);
		return sign;
	}

	public static String getSign(String appId, String json, String ext,
			String openKey) {
		// For example, appId "a", json "{}" and ext "x" give the signed text "a&{}&x".
		String source = appId + "&" + json + "&" + ext;
		return getSign(getHmacSHA1(source, openKey));
	}

	public static String getSign(String source, String openKey) {
		return getSign(getHmacSHA1(source, openKey));
	}
}
