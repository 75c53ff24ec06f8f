/*
 * Reads the status and the remaining count from the consume answer. parse never returns null. With
 * a null object or missing keys both fields stay 0, which does not read as consumed.
 */
package com.ss.union.vapp.model;

import org.json.JSONObject;

/**
 * Answer of a voucher consume: status 1 means one was consumed.
 */
public class ToolConsumeInfo {
    public int status;
    public int remainCount;

    public static ToolConsumeInfo parse(JSONObject data) {
        ToolConsumeInfo info = new ToolConsumeInfo();
        if (data != null) {
            info.status = data.optInt("status");
            info.remainCount = data.optInt("remain_count");
        }
        return info;
    }
}
