/*
 * Handles the confirm button of the play-time limit page. It reports the click with the page's
 * flow type, marks the page's event expired, passes it to the game-time callback held by
 * RealNameManager, and closes the page.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;
import com.ss.union.gamecommon.util.LogUtil;
import game.sdk.anti.RealNameManager;
import game.sdk.anti.callback.GameTimeCallback;
import game.sdk.anti.report.AntiAddiReporter;

class AntiAddiConfirmClickListener implements View.OnClickListener {

    /**
     * flowType and gameTimeInfo are read at click time, so the fragment's onCreate must have run
     * first or the event reference is null.
     */
    final AntiAddiFragment fragment;

    AntiAddiConfirmClickListener(AntiAddiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GameTimeCallback callback = RealNameManager.getInstance().getGameTimeCallback();
        LogUtil.debug("AntiAddiFragment", "onTriggerZenvaRio() callback:" + callback);
        AntiAddiReporter.reportConfirmClick(this.fragment.flowType);
        // With no real-name callback, gameTimeInfo is left unchanged. The dialog is dismissed in
        // every case.
        if (callback != null) {
            // expired is set before the callback runs, so the callback sees the updated value.
            fragment.gameTimeInfo.expired = true;
            callback.onGameTimeLoaded(fragment.gameTimeInfo);
        }
        fragment.dismiss();
    }
}
