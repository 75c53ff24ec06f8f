/*
 * Handles the server reply to a share request: it reports the outcome to analytics, adjusts
 * share-related preferences stored under the SDK app id, and posts a UI runnable through the
 * owner's handler.
 */
package com.ss.union.game.sdk;

import android.content.SharedPreferences;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

import lib.light.game.account.common.stat.AnalyticsReporter;

class DouyinShareCallback implements ApiCallback {
    final LightGameSdk owner;

    DouyinShareCallback(LightGameSdk lightGameSdk) {
        owner = lightGameSdk;
    }

    @Override
    public void onError(ApiException apiException) {
        AnalyticsReporter.report("Light_GAME", "share_douyin", "share_result_from_server", "fail", apiException.getCode());
        // Code 30000 sets share_count to zero and code 10002 blanks third_party_scope; other codes
        // change no preferences.
        if (apiException.getCode() == 30000) {
            LightGameSdk.getTtAppId().getSharedPrefs().edit().putInt("share_count", 0).apply();
        } else if (apiException.getCode() == 10002) {
            LightGameSdk.getTtAppId().getSharedPrefs().edit().putString("third_party_scope", "").apply();
        }
        // With no handler on the owner, the failure is still reported and stored, but nothing is
        // posted.
        if (owner.mHandler != null) {
            owner.mHandler.post(new UploadFailRunnable(this, apiException));
        }
    }

    @Override
    public void onSuccess(String result) {
        AnalyticsReporter.report("Light_GAME", "share_douyin", "share_result_from_server", "success");
        SharedPreferences prefs = LightGameSdk.getTtAppId().getSharedPrefs();
        // Each success lowers share_count by one, so a stored 3 becomes 2 and a missing value
        // becomes -1.
        int shareCount = prefs.getInt("share_count", 0) - 1;
        prefs.edit().putInt("share_count", shareCount).apply();
        if (owner.mHandler != null) {
            owner.mHandler.post(new ShareSuccessRunnable(this));
        }
    }
}
