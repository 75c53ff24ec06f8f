/*
 * Resolves a color resource through ContextCompat, which works across platform versions.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtils {
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
