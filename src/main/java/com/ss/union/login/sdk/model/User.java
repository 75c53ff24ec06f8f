/*
 * Logged-in user record that moves three ways: fromJson builds it from server data, toJson writes
 * the same snake_case keys back, and the Parcelable methods pass it between Android components.
 * The JSON keys must match between fromJson and toJson, and the field order must match between the
 * Parcel constructor and writeToParcel. A new field therefore means changing all four.
 */
package com.ss.union.login.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息,由服务端 data 解析,以 JSON 形式保存在本地
 */
public class User implements Parcelable {
    /** 用户id */
    public String userId;
    /**
     * SchemeHandler sends this together with token when it binds the logged-in account.
     */
    public String openId;
    /** 登录凭证,自动登录时作为 login_token 上传 */
    public String token;
    /** LoginResult.LoginType 的 value */
    public String loginType;
    /**
     * Read from "mobile" and written back under the same key.
     */
    public String mobile;
    public String nickname;
    /**
     * From need_nickname; false when the key is absent.
     */
    public boolean needNickname;
    /** 是否已实名 */
    public boolean realNameValid;
    public boolean adult;
    public boolean showAdultTip;
    /**
     * Stored under is_login in JSON, not under the field name.
     */
    public boolean loggedIn;
    /**
     * Defaults to true both here and in fromJson, so a record without allow_mobile_data allows it.
     * Every other boolean defaults to false.
     */
    public boolean allowMobileData = true;
    public boolean needPhonePermission;

    public User() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then seven bytes, where any
     * nonzero byte means true. Swapping two lines here would put values into the wrong fields
     * without any error.
     */
    protected User(Parcel in) {
        userId = in.readString();
        openId = in.readString();
        token = in.readString();
        loginType = in.readString();
        mobile = in.readString();
        nickname = in.readString();
        needNickname = in.readByte() != 0;
        realNameValid = in.readByte() != 0;
        adult = in.readByte() != 0;
        showAdultTip = in.readByte() != 0;
        loggedIn = in.readByte() != 0;
        allowMobileData = in.readByte() != 0;
        needPhonePermission = in.readByte() != 0;
    }

    /**
     * data 为 null 时抛出 JSONException,调用方按解析失败处理
     */
    public static User fromJson(JSONObject data) throws JSONException {
        if (data == null) {
            throw new JSONException("user data is null");
        }
        User user = new User();
        // optString gives "" for a missing key, so the string fields are never null after
        // fromJson.
        user.userId = data.optString("user_id");
        user.openId = data.optString("open_id");
        user.token = data.optString("token");
        user.loginType = data.optString("login_type");
        user.mobile = data.optString("mobile");
        user.nickname = data.optString("nickname");
        user.needNickname = data.optBoolean("need_nickname");
        // The JSON key differs from the field name here: realNameValid maps to
        // has_identify_validated, adult to is_adult and loggedIn to is_login.
        user.realNameValid = data.optBoolean("has_identify_validated");
        user.adult = data.optBoolean("is_adult");
        user.showAdultTip = data.optBoolean("show_adult_tip");
        user.loggedIn = data.optBoolean("is_login");
        // The explicit true fallback keeps the JSON default in line with the field initializer.
        user.allowMobileData = data.optBoolean("allow_mobile_data", true);
        user.needPhonePermission = data.optBoolean("need_phone_permission");
        return user;
    }

    /**
     * Writes the same keys fromJson reads. A null string field is dropped by put, so after a round
     * trip it comes back as "" rather than null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("open_id", openId);
            json.put("token", token);
            json.put("login_type", loginType);
            json.put("mobile", mobile);
            json.put("nickname", nickname);
            json.put("need_nickname", needNickname);
            json.put("has_identify_validated", realNameValid);
            json.put("is_adult", adult);
            json.put("show_adult_tip", showAdultTip);
            json.put("is_login", loggedIn);
            json.put("allow_mobile_data", allowMobileData);
            json.put("need_phone_permission", needPhonePermission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(openId);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(mobile);
        dest.writeString(nickname);
        // Each boolean goes out as one byte, 1 or 0, in the order the Parcel constructor reads
        // them back.
        dest.writeByte((byte) (needNickname ? 1 : 0));
        dest.writeByte((byte) (realNameValid ? 1 : 0));
        dest.writeByte((byte) (adult ? 1 : 0));
        dest.writeByte((byte) (showAdultTip ? 1 : 0));
        dest.writeByte((byte) (loggedIn ? 1 : 0));
        dest.writeByte((byte) (allowMobileData ? 1 : 0));
        dest.writeByte((byte) (needPhonePermission ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this field: Android uses it to rebuild a User from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
