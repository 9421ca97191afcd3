package com.dataeye.ydaccount.util.security;

/**
 * 标准 Base64（带填充、不换行），签名用（支付 SDK 的 BASE64EncoderStream 同用此实现）。
 */
public class Base64 {

    public static byte[] encode(byte[] in) {
        // Output length is 4 * ceil(n / 3): 5 input bytes give 8 output bytes.
        return android.util.Base64.encode(in, android.util.Base64.NO_WRAP);
    }
}
