/*
 * Answers whether this app holds a permission; a null context or an empty name gives false.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || StringUtils.isEmpty(permission)) {
            return false;
        }
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
