package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * JsBridge 中设置视图可见的任务
 */
class BrowserShowProgressTask implements Runnable {

    final BrowserFragment.JsBridge holder;

    BrowserShowProgressTask(BrowserFragment.JsBridge bridge) {
        this.holder = bridge;
    }

    @Override
    public void run() {
        // Paired with BrowserHideProgressTask, which sets the same dragBackView to GONE.
        holder.browserFragment.dragBackView.setVisibility(View.VISIBLE);
    }
}
