/*
 * Listens for a string change from AppData and, when a non-empty value arrives, sets the login
 * select fragment's noDeviceId flag and posts message -1001 to its handler.
 */
package com.ss.union.login.sdk.fragment;

import com.ss.union.gamecommon.util.StringUtils;
import app.data.AppData;

class LoginSelectStringCallback implements AppData.Listener {

    final LoginSelectFragment fragment;

    LoginSelectStringCallback(LoginSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String s) {
        // Null or empty values are ignored, leaving the flag unchanged and posting nothing.
        if (!StringUtils.isEmpty(s)) {
            fragment.noDeviceId = true;
            fragment.helper.sendEmptyMessage(-1001);
        }
    }
}
