/*
 * Forwards a tap on its view to onChangeCaptcha of the fragment's callback, holding nothing but
 * the fragment reference.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class InputCaptchaChangeClickListener implements View.OnClickListener {

    /**
     * The callback is looked up on each click, so it can be set or replaced after this listener is
     * attached.
     */
    final InputCaptchaFragment inputCaptchaFragment;

    InputCaptchaChangeClickListener(InputCaptchaFragment fragment) {
        this.inputCaptchaFragment = fragment;
    }


    @Override
    public void onClick(View view) {
        // Unlike the submit listener there is no null check, so callback must be set before this
        // can fire.
        inputCaptchaFragment.callback.onChangeCaptcha();
    }

}
