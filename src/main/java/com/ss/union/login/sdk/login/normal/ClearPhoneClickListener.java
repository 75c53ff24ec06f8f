/*
 * Clears the login fragment's phone field and hides its clear button, skipping either view while
 * it is still unbound; INVISIBLE keeps the button's layout space.
 */
package com.ss.union.login.sdk.login.normal;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {

    final NormalBaseFragment fragment;

    ClearPhoneClickListener(NormalBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.phoneEditText != null) {
            fragment.phoneEditText.setText("");
        }
        if (fragment.clearPhoneView != null) {
            fragment.clearPhoneView.setVisibility(View.INVISIBLE);
        }
    }

}
