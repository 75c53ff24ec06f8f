/*
 * Handles the second forbid button of the permission screen. It differs from the first forbid
 * handler only in the event name it reports, click_forbid_two.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

class ForbidTwoClickListener implements View.OnClickListener {

    final PermissionFragment permissionFragment;

    ForbidTwoClickListener(PermissionFragment permissionFragment) {
        this.permissionFragment = permissionFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME", "device_authority", "click_forbid_two");
        permissionFragment.reportResultAndFinish();
    }
}
