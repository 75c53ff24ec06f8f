package com.ss.union.login.sdk.fragment;

import android.view.View;

/**
 * JsBridge 中隐藏视图的任务
 */
class BrowserHideProgressTask implements Runnable {

    final BrowserFragment.JsBridge holder;

    BrowserHideProgressTask(BrowserFragment.JsBridge bridge) {
        this.holder = bridge;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so dragBackView stops taking layout space;
        // BrowserShowProgressTask undoes it.
        holder.browserFragment.dragBackView.setVisibility(View.GONE);
    }
}
