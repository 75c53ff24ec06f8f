/*
 * Back button of the real-name form: it flags the fragment as finishing and replaces the form with
 * a new LgLoginRealNameSelectFragment.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

class RealNameBackClickListener implements View.OnClickListener {
    final LGRealNameAuthFragment fragment;

    RealNameBackClickListener(LGRealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Set before showFragment, so finishRequested is already true while this fragment is being
        // left.
        fragment.finishRequested = true;
        // Back to the choice page this form was pushed from, with the same arguments.
        fragment.showFragment(LgLoginRealNameSelectFragment.newInstance(fragment.getArguments()));
    }
}
