/*
 * Handles the allow button of the permission screen. It reports click_allow to analytics, then
 * asks the permission fragment to start its permission request.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;

class AllowPermissionClickListener implements View.OnClickListener {

    final PermissionFragment permissionFragment;

    AllowPermissionClickListener(PermissionFragment permissionFragment) {
        this.permissionFragment = permissionFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME", "device_authority", "click_allow");
        permissionFragment.startPermissionRequest();
    }
}
