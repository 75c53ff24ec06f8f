package com.ss.union.login.sdk.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LGRealNameAuthFragment fragment;

    RetryClickListener(LGRealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishRequested = true;
        // Hands handleZenvaRioInfo a new LGRealNameAuthFragment built from this fragment's
        // own arguments.
        fragment.handleZenvaRioInfo(LGRealNameAuthFragment.newInstance(fragment.getArguments()));
    }
}
