/*
 * A tap anywhere on the code view calls its focusInput.
 */
package com.ss.union.sdk.views;

import android.view.View;

class VerifyCodeClickListener implements View.OnClickListener {

    final VerifyCodeEditText view;

    VerifyCodeClickListener(VerifyCodeEditText view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.focusInput();
    }
}
