/*
 * Swaps a view's background resource while keeping its padding. Callers can restyle a view this
 * way without its content shifting.
 */
package com.ss.union.gamecommon.util;

import android.view.View;

public class ViewUtils {
    /**
     * Keeps the view's padding, which a new background would otherwise replace.
     */
    public static void setBackgroundResource(View view, int resId) {
        // A null view is simply ignored, so callers can pass the result of a lookup directly.
        if (view == null) {
            return;
        }
        // The four paddings are read before the background changes, because they are needed
        // afterwards to restore the old insets.
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
