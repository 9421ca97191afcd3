/*
 * Opens the WeChat, Alipay or QQ app from a Context. If launching throws, a short Toast is shown
 * instead. The Toast text comes from a string resource looked up by name through ResUtils.
 */
package com.bravitor.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ScanUtils {

    public static void toWeChatScan(Context ctx) {
        try {
            // When the package is not installed the launch intent is null, and the exception from
            // startActivity leads to the Toast.
            Intent intent = ctx.getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            ctx.startActivity(intent);
        } catch (Exception e) {
            String str = ctx.getResources().getString(ResUtils.getString("ydpay_sdk_scanutils_please_check_if_install_weixin"));
            Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toAliPayScan(Context ctx) {
        try {
            // This scheme URI is opened with ACTION_VIEW, so it fails with an exception when no
            // installed app handles it.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(intent);
        } catch (Exception e) {
            String str = ctx.getResources().getString(ResUtils.getString("ydpay_sdk_scanutils_please_check_if_install_zhifubao"));
            Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toQQScan(Context ctx) {
        try {

            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            ctx.startActivity(intent);
        } catch (Exception e) {
            String str = ctx.getResources().getString(ResUtils.getString("ydpay_sdk_scanutils_please_check_if_install_qq"));
            Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
        }
    }
}
