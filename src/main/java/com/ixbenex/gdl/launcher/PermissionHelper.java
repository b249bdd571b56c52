/*
 * Requests storage and coarse location permissions at startup, but only when the default locale
 * language is zh and the device runs Android 6.0 or later.
 */
package com.ixbenex.gdl.launcher;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

public class PermissionHelper {
    public static void requestStartupPermissions(Activity activity, Bundle savedInstanceState) {
        if (Locale.getDefault().getLanguage().equals("zh")) {
            String[] permissionsNeeded = new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //小于6.0的安卓系统直接申请权限无效
                for (int i = 0; i < permissionsNeeded.length; i++) {
                    // Each missing permission triggers a request for the whole array with code
                    // 321. If both are missing, requestPermissions is called twice.
                    if (ContextCompat.checkSelfPermission(activity, permissionsNeeded[i]) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, permissionsNeeded, 321);
                    }
                }
            }
        }
    }
}
