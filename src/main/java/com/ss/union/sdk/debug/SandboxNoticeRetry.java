/*
 * Stores the flag given at construction and passes it unchanged to
 * SandboxNoticeHelper.showSandboxNotice when run.
 */
package com.ss.union.sdk.debug;

/**
 * Tries the sandbox notice again once an activity may exist.
 */
class SandboxNoticeRetry implements Runnable {
    final boolean showNotice;

    SandboxNoticeRetry(boolean showNotice) {
        this.showNotice = showNotice;
    }

    @Override
    public void run() {
        SandboxNoticeHelper.showSandboxNotice(showNotice);
    }
}
