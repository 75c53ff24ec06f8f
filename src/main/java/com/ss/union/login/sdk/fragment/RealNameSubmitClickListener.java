/*
 * Submit button of the real-name form: it checks connectivity and then hands the submission to the
 * fragment's messageHandler instead of doing the work here.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import app.ui.ToastManager;

class RealNameSubmitClickListener implements View.OnClickListener {
    final LGRealNameAuthFragment fragment;

    RealNameSubmitClickListener(LGRealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When offline, only a toast is shown; finishRequested stays unchanged and no message is
        // sent.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // The toast text is the string resource lg_common_net_work_unavailable, looked up by
            // name through ResourceManager.
            ToastManager.getInstance().showMessage(ResourceManager.getInstance().getString("lg_common_net_work_unavailable"));
            return;
        }
        // When online, marks the fragment as finishing and posts message 3 to its handler.
        fragment.finishRequested = true;
        // The handler runs the message after onClick returns, and it decides what 3 means. There
        // is no guard here, so each online tap posts another message.
        fragment.messageHandler.sendEmptyMessage(3);
    }
}
