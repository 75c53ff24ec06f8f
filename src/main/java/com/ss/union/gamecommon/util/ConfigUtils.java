/*
 * Looks up one manifest meta-data value by key and returns the raw Bundle object, which the caller
 * casts to the type it expects.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings a game writes into its manifest as application meta-data.
 */
public class ConfigUtils {
    public static Object getValue(Context context, String key) {
        // A null context, missing meta-data and an unknown package name all give null, the same
        // result as a missing key.
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.get(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
