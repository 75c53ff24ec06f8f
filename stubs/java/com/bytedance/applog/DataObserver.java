/*
 * Stand-in for the AppLog data observer interface (com.bytedance.applog.DataObserver): told when
 * the device and install ids are known.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface DataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject config);

    void onAbVidsChange(String vids, String extVids);
}
