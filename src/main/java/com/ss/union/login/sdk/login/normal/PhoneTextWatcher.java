/*
 * Watches the phone field of NormalBaseFragment. After each edit it reads the field's real text,
 * toggles clearPhoneView and passes the same string to updateNextButtonState.
 */
package com.ss.union.login.sdk.login.normal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the clear icon and the next button in step with the typed number.
 */
class PhoneTextWatcher implements TextWatcher {

    final NormalBaseFragment fragment;

    PhoneTextWatcher(NormalBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both steps below use this getRealText() value rather than the Editable s, so the icon
        // and the button always judge the same string; empty or null hides the icon.
        String phone = fragment.phoneEditText.getRealText();
        // INVISIBLE like ClearPhoneClickListener, so the row does not shift.
        fragment.clearPhoneView.setVisibility(TextUtils.isEmpty(phone) ? View.INVISIBLE : View.VISIBLE);
        fragment.updateNextButtonState(phone);
    }
}
