/*
 * Stand-in for the account SDK's parsed server answer: rawJson = the raw JSON (with "logid" on
 * errors).
 */
package com.bytedance.sdk.account;

import org.json.JSONObject;

public class ResponseData {
    public JSONObject rawJson;
}
