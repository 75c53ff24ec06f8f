/*
 * Pads the bottom of the given view by the system window's bottom inset, such as an open soft
 * keyboard, and returns the insets unconsumed.
 */
package com.ss.union.sdk.base.dialog;

import android.view.View;
import android.view.WindowInsets;

class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    final BaseDialogFragment fragment;
    final View view;

    WindowInsetsPaddingListener(BaseDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        view.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        return insets;
    }
}
