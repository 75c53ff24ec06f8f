/*
 * Holds the bind answer's status and bind token. parse never returns null. A null object leaves
 * status 0 and the token null, while a present object with missing keys gives 0 and an empty
 * string.
 */
package com.ss.union.vapp.model;

import org.json.JSONObject;

/**
 * Answer of a V-platform bind, on success and on error.
 */
public class BindAccountInfo {
    public int status;
    public String bindToken;

    public static BindAccountInfo parse(JSONObject data) {
        BindAccountInfo info = new BindAccountInfo();
        if (data != null) {
            info.status = data.optInt("status");
            info.bindToken = data.optString("bind_token");
        }
        return info;
    }
}
