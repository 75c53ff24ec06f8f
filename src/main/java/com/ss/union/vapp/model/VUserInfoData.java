/*
 * Parses the user-info data object, and parse never returns null. A null object leaves count 0 and
 * both urls null. Missing keys give empty strings, which VUserInfoCallback skips as empty.
 */
package com.ss.union.vapp.model;

import org.json.JSONObject;

/**
 * V-platform user info: voucher count, page url and ball icon url.
 */
public class VUserInfoData {
    public int count;
    public String h5Url;
    public String iconUrl;

    public static VUserInfoData parse(JSONObject data) {
        VUserInfoData info = new VUserInfoData();
        if (data != null) {
            info.count = data.optInt("count");
            info.h5Url = data.optString("url");
            info.iconUrl = data.optString("icon_url");
        }
        return info;
    }
}
