/*
 * Stand-in for the one-key login's carrier settings API: the JSON with cm_config / cu_config /
 * ct_config (China Mobile / Unicom / Telecom), each with is_enable, decides which carriers one-key
 * login serves.
 */
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public class CarrierSettingsApi {
    private static volatile JSONObject config;

    public void setCarrierConfig(JSONObject carrierConfig) {
        config = carrierConfig;
    }

    /** net_type "mobile", "unicom" or "telecom"; every carrier is served until a config says otherwise. */
    static boolean isEnabled(String netType) {
        JSONObject c = config;
        if (c == null) {
            return true;
        }
        String key = "mobile".equals(netType) ? "cm_config" : "unicom".equals(netType) ? "cu_config" : "ct_config";
        JSONObject carrier = c.optJSONObject(key);
        return carrier != null && carrier.optInt("is_enable") == 1;
    }
}
