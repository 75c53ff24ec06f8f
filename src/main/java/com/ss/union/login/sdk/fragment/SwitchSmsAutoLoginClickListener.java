/*
 * Logs in again with the recent account shown on the phone switch page. Saved account data stored
 * in prefs under the mobile number is loaded into AppData. An auto-login request is then sent with
 * its account id, login type and the AppLog device id.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;

import app.data.AppData;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.sdk.debug.LightGameLogger;
import sdk.login.api.http.AccountApi;
import lib.light.game.account.common.stat.AnalyticsReporter;

/**
 * 手机端切换登录页面中最近登录的账户外面那个布局
 */
class SwitchSmsAutoLoginClickListener implements View.OnClickListener {

    final SwitchSmsLoginFragment switchSmsLoginFragment;

    SwitchSmsAutoLoginClickListener(SwitchSmsLoginFragment fragment) {
        switchSmsLoginFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Prefs are keyed by the phone number; a missing entry returns the empty default and no
        // request is made.
        String accountData = AppData.getInstance().getPrefs().getString(switchSmsLoginFragment.mobileNumber, "");
        if (!StringUtils.isEmpty(accountData)) {
            // loadData must run before the request, because the account id and login type are read
            // back from AppData.
            AppData.getInstance().loadData(accountData);
            AnalyticsReporter.report("Light_GAME", "new_auto_login", "APP_CLOUD_MOBILE");
            AccountApi.requestAutoLogin(
                    switchSmsLoginFragment.getActivity().getApplicationContext(),
                    switchSmsLoginFragment.helper,
                    AppData.getInstance().getAccountId(),
                    AppData.getInstance().getLoginType(),
                    com.bytedance.applog.AppLog.getDid());
        }

        // Runs even when no saved data exists, so the log records the tap rather than a sent
        // request.
        LightGameLogger.logSwitchAccountAutoLogin();
    }
}
