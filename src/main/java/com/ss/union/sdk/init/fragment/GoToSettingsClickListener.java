/*
 * Handles the go-to-settings button of the permission screen. It reports click_to_setup, then
 * hands SettingsLauncher the permission fragment as host along with the request code 10010.
 */
package com.ss.union.sdk.init.fragment;

import android.view.View;

import com.ss.base.app.callback.permission.settings.SettingsLauncher;
import lib.light.game.account.common.stat.AnalyticsReporter;

class GoToSettingsClickListener implements View.OnClickListener {

    final PermissionFragment permissionFragment;

    GoToSettingsClickListener(PermissionFragment permissionFragment) {
        this.permissionFragment = permissionFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME", "device_authority", "click_to_setup");
        SettingsLauncher.launch(permissionFragment, 10010);
    }
}
