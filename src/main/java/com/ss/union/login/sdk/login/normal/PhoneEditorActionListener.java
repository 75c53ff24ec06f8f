/*
 * Treats the keyboard's Done action on the phone field as pressing next, which validates the
 * number and sends the code.
 */
package com.ss.union.login.sdk.login.normal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {

    final NormalBaseFragment fragment;

    PhoneEditorActionListener(NormalBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.reportUserAgreementClick();
        }
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        return false;
    }

}
