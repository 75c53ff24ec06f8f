/*
 * Runs startup work in a fixed order: it flushes pending listeners, passes the sandbox state to
 * the notice helper, reports a request, and then calls the owner's onAppLogResume.
 */
package com.ss.union.game.sdk;

import app.ui.DanjuanHelper;

import com.ss.union.gamecommon.util.SandboxUtil;
import com.ss.union.sdk.debug.SandboxNoticeHelper;

class SdkStartupTask implements Runnable {
    final LightGameSdk owner;

    SdkStartupTask(LightGameSdk lightGameSdk) {
        owner = lightGameSdk;
    }

    @Override
    public void run() {
        GameSdk.flushPendingListeners();
        SandboxNoticeHelper.showSandboxNotice(SandboxUtil.isSandbox());
        DanjuanHelper.reportRequest();
        owner.onAppLogResume();
    }
}
