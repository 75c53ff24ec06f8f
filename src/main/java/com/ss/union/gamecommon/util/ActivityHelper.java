/*
 * A static helper with one call. requestWindowFeature must come before setContentView, or the
 * framework throws.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;
import android.view.Window;

/**
 * Window setup for SDK screens, run before the activity's onCreate: the screens draw their own
 * title bar.
 */
public class ActivityHelper {
    public static void prepare(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
