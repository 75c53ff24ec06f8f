/*
 * Stand-in for the OAID SDK's loader (com.bun.miitmdid.core.JLibrary): marks the library loaded.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static volatile boolean loaded;

    public static void InitEntry(Context context) {
        loaded = true;
    }
}
