/*
 * Flips the announcement fragment's agreement flag on each click and swaps the agree icon to show
 * the new state.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;
import com.ss.union.gamecommon.util.ResourceManager;

class AgreementToggleClickListener implements View.OnClickListener {

    final AnnouncementFragment fragment;

    AgreementToggleClickListener(AnnouncementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped before the check, so the branch below picks the drawable for the
        // state after the click: an unagreed fragment turns agreed and shows the agree image.
        fragment.agreed = !fragment.agreed;
        if (fragment.agreed) {
            fragment.agreeIcon.setImageResource(ResourceManager.getInstance().
                    getIdentifier("drawable", "tt_ss_agree_user_agreement"));
        } else {
            fragment.agreeIcon.setImageResource(ResourceManager.getInstance().
                    getIdentifier("drawable", "tt_ss_deny_user_agreement"));
        }
    }
}
