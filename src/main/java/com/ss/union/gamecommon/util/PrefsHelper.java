/*
 * Reads and writes ints and strings in a named private preferences file. The file is resolved anew
 * on every call, so a helper made before init still works once a context exists. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import ext.game.base.ui.context.ActivityHolder;

/**
 * A SharedPreferences file: the SDK's default one or one by name. The context comes from init,
 * else from ActivityHolder.
 */
public class PrefsHelper {
    private static final String DEFAULT_NAME = "lg_sdk_prefs";
    /**
     * Shared by every helper; set by init and read on each access.
     */
    private static volatile Context appContext;

    private final String name;

    private PrefsHelper(String name) {
        this.name = name;
    }

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context where there is one, so no Activity is held for the
            // life of the process.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static PrefsHelper getDefault() {
        return getByName(DEFAULT_NAME);
    }

    public static PrefsHelper getByName(String name) {
        // Each call makes a new helper, and helpers of the same name work on the same file.
        return new PrefsHelper(name);
    }

    private SharedPreferences prefs() {
        // Requires either init or a context from ActivityHolder; with neither, context is null
        // here.
        Context context = appContext != null ? appContext : ActivityHolder.getContext();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
