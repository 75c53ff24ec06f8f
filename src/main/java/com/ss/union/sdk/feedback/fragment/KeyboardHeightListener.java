/*
 * Relays soft-keyboard show and hide events to the fragment. It records the keyboard state that
 * tap handling reads, then moves the form clear of the keyboard or back.
 */
package com.ss.union.sdk.feedback.fragment;

import app.ui.SoftKeyboardWatcher;

class KeyboardHeightListener implements SoftKeyboardWatcher.KeyboardCallback {
    final LGUserFeedbackFragment fragment;

    KeyboardHeightListener(LGUserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        this.fragment.keyboardShown = true;
        this.fragment.adjustForKeyboard(keyboardHeight);
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        this.fragment.keyboardShown = false;
        this.fragment.animateToPosition();
    }
}
