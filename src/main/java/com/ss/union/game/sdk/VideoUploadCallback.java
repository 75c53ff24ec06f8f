/*
 * Reports the result of a screen-recording upload to analytics and to the account event log;
 * uploadType appears only in the success log line.
 */
package com.ss.union.game.sdk;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

import lib.light.game.account.common.stat.AnalyticsReporter;

class VideoUploadCallback implements ApiCallback {
    final LightGameSdk owner;
    final int uploadType;

    VideoUploadCallback(LightGameSdk lightGameSdk, int type) {
        owner = lightGameSdk;
        uploadType = type;
    }

    @Override
    public void onError(ApiException apiException) {
        AnalyticsReporter.report("Light_GAME", "upload_record_screen_video", "client_upload_video_result", "fail", apiException.getCode());
        // Code 30000 sets share_count to zero, the same reset the share callback applies; other
        // codes are only reported and logged.
        if (apiException.getCode() == 30000) {
            LightGameSdk.getTtAppId().getSharedPrefs().edit().putInt("share_count", 0).apply();
        }
        // The logged line carries the error code and message after a fixed prefix.
        LightGameSdk.logAccountEvent("视频上传失败" + "---code =" + apiException.getCode() + " msg=" + apiException.getErrorMessage());
    }

    @Override
    public void onSuccess(String result) {
        AnalyticsReporter.report("Light_GAME", "upload_record_screen_video", "client_upload_video_result", "success");
        LightGameSdk.logAccountEvent("视频上传成功" + "---type =" + uploadType);
    }
}
