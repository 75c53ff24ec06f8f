/*
 * Chooses between two platform themes from a single intent flag.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;

/**
 * Picks the window theme before the activity's content is built: a see-through window when the
 * intent asks for a transparent background ("bg_transparent"), a plain one without title bar
 * otherwise.
 */
public class ActivityThemeHelper {
    public static void applyTheme(Activity activity) {
        // The null check covers an activity with no intent. A missing extra counts as false, which
        // gives the plain theme.
        if (activity.getIntent() != null && activity.getIntent().getBooleanExtra("bg_transparent", false)) {
            activity.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            activity.setTheme(android.R.style.Theme_NoTitleBar);
        }
    }
}
