/*
 * Static helpers hide, toggle or show the soft keyboard through the input method system service,
 * and one heuristic tests whether it is up. The overloads that take a Context cast it to Activity,
 * so they need an Activity.
 */
package com.ss.union.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * Hides the keyboard using the window token of the focused view; does nothing when no view has
     * focus or the manager is inactive.
     */
    public static void hideKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (inputMethodManager != null && inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static void toggleKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (inputMethodManager != null) {
                // Toggling shows the keyboard when it is hidden and hides it when it is shown.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Uses the given view's token, so it works even when no view has focus.
     */
    public static void hideKeyboard(Context context, View view) {
        Activity activity = (Activity) context;
        if (activity != null && view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(View view) {
        if (view != null && view.getContext() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                // Focus is requested first because the keyboard is shown for the focused view.
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
            }
        }
    }

    // 可见区域底部距窗口底部超过400像素时视为软键盘已弹出
    public static boolean isKeyboardShowing(Activity activity) {
        // Example: a decor height of 2340 and a visible bottom of 1500 give 840 >= 400, so true; a
        // visible bottom of 2200 gives 140, so false.
        int height = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return height - rect.bottom >= 400;
    }
}
