/*
 * Stored account record that pairs a User with the autoLogin flag; it is converted to and from
 * JSON under the keys "user" and "auto_login".
 */
package com.ss.union.login.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存在外部存储的帐号记录(游客帐号),autoLogin 为 false 时不再用它自动登录
 */
public class AccountInfo {
    public User user;
    public boolean autoLogin;

    public AccountInfo(User user, boolean autoLogin) {
        this.user = user;
        this.autoLogin = autoLogin;
    }

    public static AccountInfo fromJson(JSONObject json) throws JSONException {
        // Throws JSONException when "user" is missing or is not an object, because User.fromJson
        // rejects null. A missing auto_login reads as false.
        return new AccountInfo(User.fromJson(json.optJSONObject("user")), json.optBoolean("auto_login"));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("user", user == null ? null : user.toJson());
            json.put("auto_login", autoLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
