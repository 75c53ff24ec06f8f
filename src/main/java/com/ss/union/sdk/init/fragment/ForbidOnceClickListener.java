/*
 * Handles the first forbid button of the permission screen. It reports a click_forbid_one event,
 * then has the permission fragment report its result and finish.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

class ForbidOnceClickListener implements View.OnClickListener {

    final PermissionFragment permissionFragment;

    ForbidOnceClickListener(PermissionFragment permissionFragment) {
        this.permissionFragment = permissionFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME", "device_authority", "click_forbid_one");
        permissionFragment.reportResultAndFinish();
    }
}
