/*
 * Keeps the real-name form's name state in step with its name field after every edit. Only
 * afterTextChanged acts: it writes straight into LGRealNameAuthFragment's fields and then asks the
 * fragment to recompute the submit button.
 */
package com.ss.union.login.sdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Tracks the name field. Text present shows the delete icon and clears nameInvalid; null or empty
 * text hides the icon and sets nameInvalid.
 */
class NameTextWatcher implements TextWatcher {
    final LGRealNameAuthFragment fragment;

    NameTextWatcher(LGRealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不需要实现
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            // The visibility checks flip the icon only on the empty-to-text edge and back, so
            // typing a second letter leaves it alone. A null nameDeleteImage skips the icon, but
            // nameInvalid is still updated.
            if (fragment.nameDeleteImage != null && fragment.nameDeleteImage.getVisibility() == View.GONE) {
                fragment.nameDeleteImage.setVisibility(View.VISIBLE);
            }
            // Whitespace counts as text here: a name of one space has length 1 and clears
            // nameInvalid.
            fragment.nameInvalid = false;
        } else {
            if (fragment.nameDeleteImage != null && fragment.nameDeleteImage.getVisibility() == View.VISIBLE) {
                fragment.nameDeleteImage.setVisibility(View.GONE);
            }
            fragment.nameInvalid = true;
        }
        // Runs last, so it sees the updated nameInvalid.
        fragment.updateSubmitState();
    }
}
