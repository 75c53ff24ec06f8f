/*
 * Announcement model built from a server response: parse reads the "notices" array into a list,
 * and the AnnounceType enum gives the numbers stored in type.
 */
package com.ss.union.login.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告信息
 */
public class AnnounceInfo implements Serializable {

    public enum AnnounceType {
        NORMAL(1),
        UPDATE_VERSION(2);

        public final int value;

        AnnounceType(int value) {
            this.value = value;
        }
    }

    public int id;
    /** 1: once a day, 2: only once, else every two hours */
    public int rate;
    public int type;
    public String title;
    /** The announcement page shown in the window. */
    public String url;
    /** Where a click on the window leads; empty for none. */
    public String jumpUrl;

    public static ArrayList<AnnounceInfo> parse(JSONObject data) {
        ArrayList<AnnounceInfo> list = new ArrayList<>();
        // A null data, or a notices entry that is missing or not an array, yields an empty list,
        // never null.
        JSONArray notices = data == null ? null : data.optJSONArray("notices");
        if (notices == null) {
            return list;
        }
        for (int i = 0; i < notices.length(); i++) {
            JSONObject item = notices.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (item == null) {
                continue;
            }
            AnnounceInfo info = new AnnounceInfo();
            info.id = item.optInt("id");
            info.rate = item.optInt("rate");
            // Without a type key the item counts as NORMAL, value 1. A missing id or rate becomes
            // 0, and under the rate rule a rate of 0 means every two hours.
            info.type = item.optInt("type", AnnounceType.NORMAL.value);
            // Missing strings read as "", not null, so jumpUrl is "" when there is no jump target.
            info.title = item.optString("title");
            info.url = item.optString("url");
            info.jumpUrl = item.optString("jump_url");
            list.add(info);
        }
        return list;
    }
}
