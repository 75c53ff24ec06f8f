/*
 * A clickable span for the privacy-policy phrase; a tap opens that page through the fragment. The
 * empty updateDrawState drops the default link underline and color.
 */
package com.ss.union.sdk.init.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicySpan extends ClickableSpan {

    final PrivacyPolicyFragment privacyFragment;

    PrivacyPolicySpan(PrivacyPolicyFragment privacyFragment) {
        this.privacyFragment = privacyFragment;
    }

    @Override
    public void onClick(View widget) {
        privacyFragment.openPrivacyPolicy();
    }

    @Override
    public void updateDrawState(TextPaint ds) {

    }
}
