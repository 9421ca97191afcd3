/*
 * Computes an HMAC-SHA1 over a string, keyed by a secret with "&" appended, and makes a String
 * from Base64.encode of the MAC bytes.
 */
package com.dataeye.ydaccount.util.security;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GlobalSecurityUtils {

    private static final String HMAC_SHA1 = "HmacSHA1";
    private static final String UTF8 = "UTF8";

    public static byte[] getHmacSHA1(String sign, String openKey) {
        byte[] finalSign = null;
        try {
            byte[] data = sign.getBytes(UTF8);
            // The key is openKey plus a trailing "&", so openKey "abc" signs with key "abc&". Any
            // exception is printed, and the method then returns null.
            byte[] key = (openKey + "&").getBytes(UTF8);

            SecretKeySpec signingKey = new SecretKeySpec(key, HMAC_SHA1);
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signingKey);
            finalSign = mac.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalSign;
    }

    public static String getSign(String rawSign, String secret) {
        byte[] md5SpinBytes = getHmacSHA1(rawSign, secret);
        String signValue = new String(Base64.encode(md5SpinBytes));
        return signValue;
    }
}
