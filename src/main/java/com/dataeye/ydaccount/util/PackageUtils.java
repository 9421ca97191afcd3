/*
 * Reads facts about the running app from PackageManager: an MD5 fingerprint of its signing
 * certificate, its package name, its version name and its version code. Each falls back to an
 * empty string when the lookup throws, or for the package name when the context is null.
 */
package com.dataeye.ydaccount.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.Locale;

public class PackageUtils {
    /**
     * 获取应用的签名
     *
     * @param ctx
     * @return
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSign(Context ctx) {
        String resstr = "";
        try {
            String packNameString = ctx.getPackageName();
            PackageInfo packageInfoObject = ctx.getPackageManager().getPackageInfo(packNameString, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, so an app with several signers is identified by
            // that one alone.
            byte[] data = packageInfoObject.signatures[0].toByteArray();
            MessageDigest dist = MessageDigest.getInstance("MD5");
            dist.update(data);
            byte[] result = dist.digest();
            String hs = "";
            String stmp = "";
            for (int n = 0; n < result.length; n++) {
                // Masking with 0xFF turns the signed byte into 0..255; single-digit results get a
                // leading zero, so byte 0x0A becomes "0a" and the 16-byte digest gives 32 hex
                // characters.
                stmp = (Integer.toHexString(result[n] & 0XFF));
                if (stmp.length() == 1)
                    hs = hs + "0" + stmp;
                else
                    hs = hs + stmp;
            }
            // Using Locale.ENGLISH keeps the case conversion independent of the device language.
            resstr = hs.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resstr;
    }

    public static String getPackageName(Context context) {
        // A null context yields an empty string instead of throwing.
        return context != null ? context.getPackageName() : "";
    }

    /**
     * 获取App版本名
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for the basic package info only, which is enough for the version fields.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取App版本号
     *
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The int code is turned into text by concatenation, so 12 becomes "12".
            versionCode = pi.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
