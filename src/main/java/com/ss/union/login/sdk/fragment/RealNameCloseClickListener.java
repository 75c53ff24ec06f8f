/*
 * Close-button listener for LGRealNameAuthFragment. The reported type is read from the fragment
 * after finishWithError runs, so it is whatever realNameType holds at that moment.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import game.sdk.anti.report.AntiAddiReporter;

class RealNameCloseClickListener implements View.OnClickListener {
    final LGRealNameAuthFragment fragment;

    RealNameCloseClickListener(LGRealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Sets finishRequested before finishing with -1004, then reports the close click for the
        // current realNameType.
        fragment.finishRequested = true;
        fragment.finishWithError(-1004);
        AntiAddiReporter.reportCloseClick(fragment.realNameType);
    }
}
