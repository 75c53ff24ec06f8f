/*
 * Whenever the ID card field gains focus, the fragment returns to input state 2 with no message.
 * Losing focus changes nothing.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class RealNameFocusListener implements View.OnFocusChangeListener {
    final LGRealNameAuthFragment fragment;

    RealNameFocusListener(LGRealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.updateCardInputState(2, null);
        }
    }
}
