/*
 * Paints an Activity's status bar and switches its icons between light and dark, remembering the
 * first colour of each Activity so reset can restore it. Later calls change the bar but not the
 * record, and reset removes the record so the next change records afresh.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar colour and icon style of an Activity's window; reset puts back the colour the window
 * had before the first change.
 */
public class StatusBarUtils {
    /**
     * Weak keys let a destroyed Activity be collected without a reset; every access is
     * synchronized because WeakHashMap is not thread-safe.
     */
    private static final Map<Activity, Integer> originalColors = new WeakHashMap<>();

    /**
     * Icons turn dark on a light colour.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Perceived brightness weights red, green and blue by 299, 587 and 114 per thousand, so
        // white scores 255 and gets dark icons while pure blue scores 29 and keeps light ones. A
        // fully transparent colour never counts as light.
        boolean light = Color.alpha(color) > 0
                && (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
        setStatusBarColor(activity, color, light);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        // Window.setStatusBarColor exists only from Lollipop; older devices are left untouched.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        synchronized (originalColors) {
            if (!originalColors.containsKey(activity)) {
                originalColors.put(activity, window.getStatusBarColor());
            }
        }
        // The translucent flag would keep the chosen colour from showing, and the bar-background
        // flag lets the window paint it at all.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setDarkIcons(window, darkIcons);
    }

    private static void setDarkIcons(Window window, boolean darkIcons) {
        // Light-bar icon styling needs Marshmallow; below that only the colour changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void reset(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Integer original;
        synchronized (originalColors) {
            // Removing the record means a second reset with no change in between does nothing.
            original = originalColors.remove(activity);
        }
        if (original != null) {
            activity.getWindow().setStatusBarColor(original);
            // Icons go back to light, not to whatever style the window had before the first
            // change.
            setDarkIcons(activity.getWindow(), false);
        }
    }
}
