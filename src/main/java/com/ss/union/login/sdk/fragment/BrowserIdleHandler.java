/*
 * Defers title-bar setup until the main looper's message queue is idle, then builds the title bar
 * from the fragment's mainPageUrl.
 */
package com.ss.union.login.sdk.fragment;

import android.os.MessageQueue;

class BrowserIdleHandler implements MessageQueue.IdleHandler {

    final BrowserFragment browserFragment;

    BrowserIdleHandler(BrowserFragment fragment) {
        browserFragment = fragment;
    }
    @Override
    public boolean queueIdle() {
        browserFragment.initTitleBar(browserFragment.mainPageUrl);
        // Returning false removes this handler after its first idle pass, so initTitleBar runs
        // once per registration.
        return false;
    }
}
