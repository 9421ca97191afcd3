/*
 * Wraps the storage permission flow for an Activity. It can check whether write access is granted,
 * request read and write together, decide whether to show a rationale, and open the app's system
 * settings page. The two request codes are what the Activity's permission-result and
 * activity-result callbacks receive, which lets them tell these requests apart.
 */
package com.bravitor.pay.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    /**
     * Request code for storage permission request.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_PERMISSION_SETTING = 2;

    /**
     * Permissions required to read and write storage.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, though both storage permissions are requested.
     */
    public static boolean hasStoragePermissions(Activity activity) {
        // Check if the storage write permission has been granted
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermissions(Activity activity) {
        // Request the permission.
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE);
    }

    public static boolean shouldShowRequestStoragePermissionRationale(Activity activity) {
        // True only when a rationale is due for both permissions; one alone is not enough.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                PERMISSIONS_STORAGE[0])
                && ActivityCompat.shouldShowRequestPermissionRationale(activity,
                PERMISSIONS_STORAGE[1])) {
            return true;
        }
        return false;
    }

    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<name>" URI so the settings screen opens on this app's own details
        // page.
        Uri uri = Uri.fromParts("package", PackageUtils.getPackageName(activity.getApplicationContext()), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }
}
