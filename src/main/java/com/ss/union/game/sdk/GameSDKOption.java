/*
 * Parses the config reply into one JSONObject per section and holds small wrappers for reading
 * some of those sections. parse() sets code first and fills the sections only on success, so
 * callers check code before reading them. A section the reply lacks stays null. The nested
 * wrappers replace a null section with an empty object, so their getters return defaults instead
 * of failing.
 */
package com.ss.union.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Server config answered to the config request. The reply is the usual envelope
 * {"message": "success", "data": {...}}; each section of data is kept as JSON.
 */
public class GameSDKOption {
    /** 0 when the server answered "success", else its error code (-1 when it gave none). */
    public int code = -1;
    public JSONObject baseConfig;
    public JSONObject switchConfig;
    public JSONObject userConfig;
    public JSONObject urlOption;
    public JSONObject flagOption;
    public JSONObject loginConfig;
    public JSONObject payConfig;
    public JSONObject shareConfig;
    public JSONObject adConfig;
    public JSONObject pushConfig;
    public JSONObject antiAddiConfig;
    public JSONObject privacyConfig;
    public JSONObject extraConfig;

    public void parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            if (!"success".equals(root.optString("message"))) {
                // On failure the code comes from data.error_code, falling back to the top-level
                // status and then to -1. For example, {"message":"fail","status":5} gives 5, and
                // with data {"error_code":3} it gives 3.
                code = data != null ? data.optInt("error_code", root.optInt("status", -1)) : root.optInt("status", -1);
                return;
            }
            // code is set before the sections are read, so a success without data leaves code 0
            // and every section null.
            code = 0;
            if (data == null) {
                return;
            }
            baseConfig = data.optJSONObject("base_config");
            switchConfig = data.optJSONObject("switch_config");
            userConfig = data.optJSONObject("user_config");
            urlOption = data.optJSONObject("url_option");
            flagOption = data.optJSONObject("flag_option");
            loginConfig = data.optJSONObject("login_config");
            payConfig = data.optJSONObject("pay_config");
            shareConfig = data.optJSONObject("share_config");
            adConfig = data.optJSONObject("ad_config");
            pushConfig = data.optJSONObject("push_config");
            // The antiAddiConfig section is read from the zenva_rio_config key.
            antiAddiConfig = data.optJSONObject("zenva_rio_config");
            privacyConfig = data.optJSONObject("privacy_config");
            extraConfig = data.optJSONObject("extra_config");
        } catch (Exception e) {
            // Text that is not JSON sets -1 and overwrites a code from an earlier parse. Sections
            // filled by an earlier parse on this object are not cleared.
            code = -1;
        }
    }

    /**
     * Splash ad section: {"enable": bool, "group": "...", "data": "..."}.
     */
    public static class SplashConfig {
        private final JSONObject json;

        public SplashConfig(JSONObject json) {
            // A null section becomes an empty object, so isEnabled gives false and the string
            // getters give empty strings.
            this.json = json != null ? json : new JSONObject();
        }

        public boolean isEnabled() {
            return json.optBoolean("enable");
        }

        public String getGroup() {
            return json.optString("group");
        }

        public String getData() {
            return json.optString("data");
        }
    }

    /**
     * Record-screen video section, kept as a whole.
     */
    public static class VideoConfig {
        private final JSONObject json;

        public VideoConfig(JSONObject json) {
            // A null section becomes an empty object, so getJson never returns null.
            this.json = json != null ? json : new JSONObject();
        }

        public JSONObject getJson() {
            return json;
        }
    }

    /**
     * One high-quality video offered for sharing; travels in a Bundle.
     */
    public static class VideoShareConfig implements Parcelable {
        public String coverUrl;
        public String path;
        public int videoId;
        public int index;

        public VideoShareConfig() {
        }

        /**
         * Fields are read in the same order that writeToParcel writes them. Changing one order
         * without the other swaps values between the fields.
         */
        protected VideoShareConfig(Parcel in) {
            coverUrl = in.readString();
            path = in.readString();
            videoId = in.readInt();
            index = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(coverUrl);
            dest.writeString(path);
            dest.writeInt(videoId);
            dest.writeInt(index);
        }

        @Override
        public int describeContents() {
            // 0 because none of the fields is a file descriptor.
            return 0;
        }

        /**
         * Parcel and Bundle rebuild the object through this public static field, so it must keep
         * the name CREATOR.
         */
        public static final Creator<VideoShareConfig> CREATOR = new Creator<VideoShareConfig>() {
            @Override
            public VideoShareConfig createFromParcel(Parcel in) {
                return new VideoShareConfig(in);
            }

            @Override
            public VideoShareConfig[] newArray(int size) {
                return new VideoShareConfig[size];
            }
        };
    }
}
