/*
 * Receives the user-info answer. On failure it logs the kind, the code and the message. On success
 * it copies the voucher count into VAppUtils, and replaces the page url and the ball icon url only
 * when the answer carries non-empty ones. The kind string is fixed at construction and only labels
 * the error log line.
 */
package com.ss.union.vapp;

import android.text.TextUtils;

import com.ss.union.vapp.model.VUserInfoData;
import com.ss.union.vapp.model.response.VUserInfoResult;

import app.cache.callback.ResultCallback;

public abstract class VUserInfoCallback extends ResultCallback<VUserInfoResult> {
    private final String kind;

    VUserInfoCallback(String kind) {
        this.kind = kind;
    }

    @Override
    public void onError(VUserInfoResult result, int code) {
        VAppLog.logError("VAppUtils", kind + " user info failed: code=" + code + ",msg=" + (result == null ? "" : result.message));
    }

    /**
     * Keeps the voucher count, the page url and the ball icon url of the answer.
     */
    @Override
    public void onSuccess(VUserInfoResult result) {
        VUserInfoData data = result == null ? null : result.data;
        if (data == null) {
            return;
        }
        // The count is stored even when it is zero, unlike the two urls, which keep their old
        // values when empty.
        VAppUtils.adCount = data.count;
        if (!TextUtils.isEmpty(data.h5Url)) {
            VAppUtils.setH5Url(data.h5Url);
        }
        if (!TextUtils.isEmpty(data.iconUrl)) {
            VAppUtils.setBallIconUrl(data.iconUrl);
        }
        VAppLog.logInfo("V用户信息 广告卷数量: " + data.count);
    }
}
