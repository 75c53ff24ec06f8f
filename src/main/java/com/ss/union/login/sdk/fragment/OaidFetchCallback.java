/*
 * Receives the OAID for the bridge. A non-empty id is written to appInfo under "oaid". A null or
 * empty result uses up one of the bridge's maxRetries and reposts sendInfoTask on the main handler
 * after 500 ms.
 */
package com.ss.union.login.sdk.fragment;

import android.text.TextUtils;

import org.json.JSONException;

/**
 * JsBridge 获取 oaid 的回调，未取到时延迟重试
 */
class OaidFetchCallback implements com.bytedance.applog.OaidCallback {

    final BrowserOaidFetchTask parentTask;

    OaidFetchCallback(BrowserOaidFetchTask task) {
        this.parentTask = task;
    }

    @Override
    public void onOaidLoaded(com.bytedance.applog.OaidCallback.Oaid oaid) {
        if (oaid != null && !TextUtils.isEmpty(oaid.id)) {
            try {
                parentTask.holder.appInfo.put("oaid", oaid.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (parentTask.holder.maxRetries > 0) {
            --parentTask.holder.maxRetries;
            parentTask.holder.browserFragment.mainHandler.postDelayed(parentTask.holder.sendInfoTask, 500L);
        }
    }
}
