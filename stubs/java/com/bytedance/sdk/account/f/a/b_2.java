/*
 * Stand-in for the account SDK's parsed server answer (com.bytedance.sdk.account.f.a.b_2):
 * e = the raw JSON (with "logid" on errors).
 */
package com.bytedance.sdk.account.f.a;

import org.json.JSONObject;

public class b_2 {
    public JSONObject e;
}
