/*
 * Converts dp to pixels and reports screen width, screen height and status bar height in pixels,
 * from the context's resources and window manager.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * dp conversion and screen sizes in pixels.
 */
public class UIUtils {

    public static int dp2px(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * dm.density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * With includeDecor the full display height, status and navigation bars included; otherwise
     * the height the app can use.
     */
    public static int getScreenHeight(Context context, boolean includeDecor) {
        if (includeDecor) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point size = new Point();
                // getRealSize reports the whole physical display, system bars included.
                wm.getDefaultDisplay().getRealSize(size);
                return size.y;
            }
        }
        // Also reached when includeDecor is true but there is no window manager.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // status_bar_height is the platform's own dimen resource; if it is absent, id is 0 and 0
        // px is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
