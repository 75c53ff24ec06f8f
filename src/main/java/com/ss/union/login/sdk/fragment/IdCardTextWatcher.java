/*
 * Checks the ID card field after each edit of fragment.cardEdit and writes the result back into
 * LGRealNameAuthFragment. Accepted or null text gives state 2 with no message, and rejected text
 * gives state 1 with a message. The method also shows or hides cardDeleteImage. Every pass ends
 * with updateSubmitState, so the submit control follows the field.
 */
package com.ss.union.login.sdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class IdCardTextWatcher implements TextWatcher {
    /**
     * Owning fragment. Its cardEdit, cardDeleteImage and state methods are used directly, without
     * getters.
     */
    final LGRealNameAuthFragment fragment;

    IdCardTextWatcher(LGRealNameAuthFragment fragment) {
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
        Log.e("RealNameAuthFragment", "afterTextChanged: ");
        // The value comes from getRealText rather than from the Editable passed in, so the check
        // sees what cardEdit reports as its real content.
        String idCard = fragment.cardEdit.getRealText();
        if (idCard != null) {
            // 验证身份证号格式
            final int length = idCard.length();
            // Lengths 1 to 14, 16 and 17 change no state. Only lengths 15 and 18 are checked with
            // isValidIdCard, and anything over 18 is an error.
            if (length > 0) {
                if (length >= 15) {
                    if (length == 15 || length == 18) {
                        boolean validated = LGRealNameAuthFragment.isValidIdCard(idCard);
                        if (validated) {
                            fragment.updateCardInputState(2, null);
                        } else {
                            fragment.updateCardInputState(1, "填写格式不正确");
                        }
                    } else if (length > 18) {
                        fragment.updateCardInputState(1,"身份证长度不能超过18位！");
                    }
                }

                // Any non-empty text, valid or not, shows the delete icon. An empty string leaves
                // the icon and the error state unchanged.
                if (fragment.cardDeleteImage != null && fragment.cardDeleteImage.getVisibility() == View.GONE) {
                    fragment.cardDeleteImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null text counts as a cleared field: any error is reset to state 2 and the delete
            // icon is hidden.
            fragment.updateCardInputState(2, null);
            if (fragment.cardDeleteImage != null && fragment.cardDeleteImage.getVisibility() == View.VISIBLE) {
                fragment.cardDeleteImage.setVisibility(View.GONE);
            }
        }
        fragment.updateSubmitState();
    }
}
