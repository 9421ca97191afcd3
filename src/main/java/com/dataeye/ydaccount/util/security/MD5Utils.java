/*
 * Hashes a string with MD5 for sending passwords.
 */
package com.dataeye.ydaccount.util.security;

import java.security.MessageDigest;

/**
 * 密码摘要：md5 小写十六进制
 */
public class MD5Utils {

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Using UTF-8 makes the same text give the same hash on every device.
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff maps negative bytes to 0 to 255, so each byte gives exactly two hex
                // digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null text, gives an empty string.
            return "";
        }
    }
}
