/*
 * Shows the soft keyboard for the code field, then tells the will-show listener if one is set.
 */
package com.ss.union.sdk.views;

class ShowKeyboardRunnable implements Runnable {

    final VerifyCodeEditText view;

    ShowKeyboardRunnable(VerifyCodeEditText view) {
        this.view = view;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(view.editText);
        if (view.onKeyboardWillShowListener != null) {
            view.onKeyboardWillShowListener.onKeyboardWillShow();
        }
    }
}
