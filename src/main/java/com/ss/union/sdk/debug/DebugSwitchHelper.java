/*
 * Loads debug switches from a file in external storage and keeps the result in a static flag.
 * startSwitchLoader starts a loader thread only when a context exists and external-storage read
 * permission is granted. loadDebugSwitch reads the whole file and posts its text to the
 * main-thread executor, and parseSwitch reads that text as JSON to set triggerCrash.
 */
package com.ss.union.sdk.debug;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.union.gamecommon.util.FileUtils;
import ext.game.base.ui.context.ActivityHolder;
import app.ui.MainThreadExecutor;
import app.permission.PermissionChecker;

import java.io.File;

import org.json.JSONObject;

public class DebugSwitchHelper {
    /**
     * Stays false until a parsed switch text sets it; callers read it directly.
     */
    public static boolean triggerCrash = false;

    static void loadDebugSwitch() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "ohayooSdkDebugSwitch");
            String switches = FileUtils.readFile(file.getAbsolutePath());
            // A missing or empty file yields no text, so nothing is posted and the flag keeps its
            // value.
            if (TextUtils.isEmpty(switches)) {
                return;
            }
            MainThreadExecutor.getInstance().post(new DebugSwitchCallback(switches));
        } catch (Throwable ignored) {
        }
    }

    public static void startSwitchLoader() {
        Context context = ActivityHolder.getContext();
        if (context != null &&
                PermissionChecker.INSTANCE.check(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            (new DebugSwitchThread()).start();
        }
    }

    static void parseSwitch(String switches) {
        try {
            JSONObject json = new JSONObject(switches);
            // optBoolean falls back to the current value, so a text without this key leaves the
            // flag as it is; malformed JSON is swallowed with the same effect.
            triggerCrash = json.optBoolean("switch_trigger_crash", triggerCrash);
        } catch (Throwable ignored) {
        }
    }
}
