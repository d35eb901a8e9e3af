/*
 * Reports whether any permission in a list is still denied, checking each one against the
 * application context kept since construction.
 */
package com.gardevik.tms.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限存在判断工具类
 * 
 */
public class PermissionsChecker {

    private Context mContext;

    public PermissionsChecker(Context context) {
        // The application context is kept rather than the caller's, so holding this object does
        // not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    // judgePermissions()返回false 不存在未允许的权限
    // judgePermissions()返回true 存在未允许的权限

    /**
     * 判断传入的权限中是否存在未允许的权限
     * 
     * 
     * 
     * @param permissions
     * @return
     */
    public boolean judgePermissions(String... permissions) {
        // Returns true as soon as one permission is denied; with no arguments the loop does not
        // run and the result is false.
        boolean anyDenied = false;
        for (String permission : permissions) {
            if (deniedPermission(permission)) {
                anyDenied = true;
                break;
            }
        }
        return anyDenied;
    }

    // 判断是否缺少权限
    private boolean deniedPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
