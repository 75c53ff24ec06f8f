/*
 * Keeps the SMS code fragment's resend button in step with the resend countdown: while time
 * remains it shows the remaining time and is disabled, and at zero or below it becomes an enabled
 * resend control again.
 */
package com.ss.union.login.sdk.fragment;

import com.ss.union.gamecommon.util.ColorUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import gamesdk.core.lib.login.api.util.CountdownTimer;

class SmsCountdownListener implements CountdownTimer.CountdownListener {

    final LGSmsCodeFragment fragment;

    SmsCountdownListener(LGSmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * While remaining is positive, the resend button shows remaining, stays disabled and is grey.
     */
    @Override
    public void onTick(long remaining){
        if (remaining > 0) {
            // remaining is the format argument of the lg_resend_info_time string resource.
            fragment.resendButton.setText(fragment.getString(ResourceManager.getInstance().getIdentifier("string", "lg_resend_info_time"), remaining));
            fragment.resendButton.setEnabled(false);
            fragment.resendButton.setTextColor(ColorUtils.getColor(fragment.getActivity(), ResourceManager.getInstance().getIdentifier("color", "gray_transparent")));
            // Returning here skips the reset below, so the background stays untouched during the
            // countdown.
            return;
        }
        // Zero or a negative value lands here: a fixed label, the lg_sms_captcha_code_resend
        // color, no background and the button enabled.
        fragment.resendButton.setText("重新发送");
        fragment.resendButton.setTextColor(ColorUtils.getColor(fragment.getActivity(), ResourceManager.getInstance().getIdentifier("color", "lg_sms_captcha_code_resend")));
        fragment.resendButton.setBackground(null);
        fragment.resendButton.setEnabled(true);
    }
}
