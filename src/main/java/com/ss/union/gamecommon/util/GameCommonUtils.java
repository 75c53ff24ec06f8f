/*
 * Passes the given context to PrefsHelper.init and does nothing else.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

/**
 * Hands the application context to the helpers of this package that keep one.
 */
public class GameCommonUtils {
    public static void init(Context context) {
        PrefsHelper.init(context);
    }
}
