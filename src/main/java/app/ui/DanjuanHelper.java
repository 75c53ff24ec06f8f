/*
 * Detects, from an application meta-data entry, whether the app runs in the "danjuan" virtual
 * environment, and keeps the answer as a static flag. The flag gates an analytics event.
 * checkVirtualMachine must run first; until it does, reportRequest sends nothing and isInVirtual
 * returns false.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.union.game.sdk.GameSdkInitializer;
import com.ss.union.sdk.debug.LightGameLogger;
import lib.light.game.account.common.stat.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

public class DanjuanHelper {
    private static boolean inVirtual = false;

    public static void checkVirtualMachine(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            // Any failure here, including metaData being null when the app declares no meta-data,
            // is swallowed and leaves the flag false.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String mark = applicationInfo.metaData.getString("danjuan_virtual_machine_mark");
            // Only an exact match sets the flag, and nothing ever resets it to false.
            if (mark != null && mark.equals("com.bd.ad.v.game.center")) {
                inVirtual = true;
            }
            LightGameLogger.logInfo("DAN_JUAN", "is running in danjuan virtual = " + inVirtual);
        } catch (Throwable t) {
            // do nothing
        }
    }

    public static void reportRequest() {
        if (inVirtual && GameSdkInitializer.getInstance().getConfig() != null) {
            String appKey = GameSdkInitializer.getInstance().getConfig().getAppId();
            // The event is sent only with a non-empty app id, which becomes the value of
            // "danjuan_request".
            if (!TextUtils.isEmpty(appKey)) {
                Map<String, String> args = new HashMap<>();
                args.put("danjuan_request", appKey);
                AnalyticsReporter.onEvent("ohayoo_sdk_danjuan", args);
            }
        }
    }

    public static boolean isInVirtual() {
        return inVirtual;
    }
}
