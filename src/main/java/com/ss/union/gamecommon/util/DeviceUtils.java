/*
 * Static probes of the device and its installed apps. Most of them catch their own failures and
 * return a neutral false, 0 or null instead of throwing.
 */
package com.ss.union.gamecommon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts: ROM, installed apps, CPU frequency and memory.
 */
public class DeviceUtils {

    public static boolean isMiui() {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // failure, including the class or method being absent, reads as not MIUI, and a
            // non-empty version property means MIUI.
            Class<?> props = Class.forName("android.os.SystemProperties");
            String version = (String) props.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(version);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK lets the intent be started from a non-activity context. A null result means the
        // package has no launch entry or is not installed.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Highest frequency of the first CPU in kHz, 0 when unknown.
     */
    public static int getCpuFreq() {
        BufferedReader reader = null;
        try {
            // The sysfs file holds one decimal number. A missing file, an empty file or a value
            // that is not a number gives 0.
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            return line != null ? Integer.parseInt(line.trim()) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            // The reader is closed in finally on every path, including the returns inside try.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns 0 when the service is unavailable; otherwise totalMem is the memory the kernel
        // can use.
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
