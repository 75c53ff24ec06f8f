/*
 * Asks AppLog for the device OAID and hands the answer to OaidFetchCallback, which stores it or
 * schedules a retry.
 */
package com.ss.union.login.sdk.fragment;

/**
 * JsBridge 中异步执行获取 oaid 任务
 */
class BrowserOaidFetchTask implements Runnable {

    final BrowserFragment.JsBridge holder;

    BrowserOaidFetchTask(BrowserFragment.JsBridge bridge) {
        this.holder = bridge;
    }

    @Override
    public void run() {
        com.bytedance.applog.AppLog.getOaid(new OaidFetchCallback(this));
    }
}
