/*
 * Shows a sandbox-environment notice as a common dialog over the current top activity. When no
 * activity is on top yet, it schedules a retry task on the main looper instead of failing.
 */
package com.ss.union.sdk.debug;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.gamecommon.app.ActivityStackManager;
import app.dialog.DialogDispatcher;
import app.realname.RealNameDialogParams;

public class SandboxNoticeHelper {
    /**
     * Any exception from the dialog path is swallowed, so callers never see a failure from this
     * notice.
     */
    public static void showSandboxNotice(final boolean showNotice) {
        try {
            showSandboxNoticeNow(showNotice);
        } catch (Exception e) {
        }
    }

    static void showSandboxNoticeNow(boolean showNotice) throws Exception {
        // A false flag returns at once; no dialog is shown and no retry is scheduled.
        if (!showNotice) {
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null) {
            // wait a second, then try show
            new Handler(Looper.getMainLooper()).postDelayed(new SandboxNoticeRetry(showNotice), 1000);
        } else {
            RealNameDialogParams commonDialogParams = new RealNameDialogParams();
            commonDialogParams.title = "沙盒环境";
            commonDialogParams.description = "当前为沙盒环境，上线前请切换环境";
            commonDialogParams.enhanceBtnText = "知道了";
            DialogDispatcher.showCommonDialog(activity, commonDialogParams);
        }
    }
}
