/*
 * Converts dp to pixels with the system density, rounded; e.g. 8 dp at density 3 gives 24.
 */
package com.ss.union.vapp.buoy;

import android.content.res.Resources;

public final class DisplayUtil {
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
