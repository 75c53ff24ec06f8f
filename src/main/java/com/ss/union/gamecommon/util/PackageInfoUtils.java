/*
 * Fields are put in order: package, process, then version. A failure stops the filling, but the
 * text of whatever was put so far is still returned.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

/**
 * Describes the process that asks for push: package, process name and app version, as JSON text.
 */
public class PackageInfoUtils {
    public static String getPushRequest(Context context, String packageName) {
        JSONObject request = new JSONObject();
        try {
            request.put("package", packageName);
            request.put("process", ProcessUtils.getProcessName(context));
            // If packageName is not installed, getPackageInfo throws and the result holds only
            // package and process.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            request.put("version_name", info.versionName);
            request.put("version_code", info.versionCode);
        } catch (Exception ignored) {
        }
        return request.toString();
    }
}
