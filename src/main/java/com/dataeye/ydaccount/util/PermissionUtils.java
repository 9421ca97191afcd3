/*
 * Wraps the support library's runtime-permission calls for storage, phone state and Wi-Fi state,
 * and opens this app's page in system settings. The two request codes let the calling Activity
 * tell apart a permission result from a return out of settings in its result callbacks.
 */
package com.dataeye.ydaccount.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限管理类
 *
 */
public class PermissionUtils {
    /**
     * The grant result comes back to the Activity's onRequestPermissionsResult carrying this code.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Used with startActivityForResult, so onActivityResult sees this code when the user returns
     * from settings.
     */
    public static final int REQUEST_PERMISSION_SETTING = 2;
    /**
     * Read and write are requested together as one group;
     * shouldShowRequestStoragePermissionRationale reads indexes 0 and 1.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 检查是否有存储权限
     *
     * @param activity
     * @return
     */
    public static boolean hasStoragePermissions(Activity activity) {
        // Checks write access alone, which is requested together with read access in one group.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否有读取手机设备权限
     *
     * @param activity
     * @return
     */
    public static boolean hasReadPhonePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否有读取网络状态权限
     *
     * @param activity
     * @return
     */
    public static boolean hasWifiPermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 去请求存储权限
     *
     * @param activity
     */
    public static void requestStoragePermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * 是否需要提示请求权限
     *
     * @param activity
     * @return
     */
    public static boolean shouldShowRequestStoragePermissionRationale(Activity activity) {
        // True only if the rationale should be shown for both read and write; either returning
        // false, for example before the first request or after the user chose not to be asked
        // again, makes it false.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS_STORAGE[0])
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS_STORAGE[1]);
    }

    /**
     * 打开权限设置详情
     *
     * @param activity
     */
    public static void openPermissionSettings(Activity activity) {
        //引导用户到设置中去进行设置
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a package:<name> URI to open the page for this
        // app.
        Uri uri = Uri.fromParts("package", PackageUtils.getPackageName(activity.getApplicationContext()), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

}
