/*
 * A process-wide singleton built once by init. Server config sections are kept in an in-memory map
 * keyed by short section names, and each setter replaces its section whole. The switch getters
 * read that map through flag and text, each with its own default. Cached records live in the
 * SharedPreferences given to init and survive restarts. Getters called before the setters, or
 * after an error code, return their defaults.
 */
package com.ss.union.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's settings: the sections of the server config (kept for this process) and the values
 * the SDK caches in its preferences (play-time and real-name records, video and splash config).
 * Switches are read from the server's "zenva_rio_config" and "switch_config" sections.
 */
public class SdkSettings {
    /**
     * volatile, so the double-checked init publishes a fully built object to other threads.
     */
    private static volatile SdkSettings instance;
    private final SharedPreferences preferences;
    /**
     * Keys are the section names the setters use, such as "switch" or "zenva_rio". When a section
     * is absent from the map, every getter on it falls back to its default.
     */
    private final Map<String, JSONObject> sections = new HashMap<>();

    private SdkSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Only the first call takes effect, and later calls keep the first preferences. The outer
     * check skips the lock once an instance exists; the inner check stops two racing threads from
     * both building one.
     */
    public static void init(Context context, SharedPreferences preferences) {
        if (instance == null) {
            synchronized (SdkSettings.class) {
                if (instance == null) {
                    instance = new SdkSettings(preferences);
                }
            }
        }
    }

    /**
     * Null until init has run.
     */
    public static SdkSettings getInstance() {
        return instance;
    }

    /**
     * An error answer leaves every switch on its default.
     */
    public void setCode(int code) {
        // Example: setCode(0) keeps the stored sections, while setCode(-1) empties the map, so
        // isRealNameWindowEnabled then returns its default of true. A later setter refills only
        // its own section.
        if (code != 0) {
            sections.clear();
        }
    }

    public void setOption(GameSDKOption option) {
        // Only the option's code is used here.
        setCode(option.code);
    }

    public void setBaseConfig(JSONObject json) {
        // Each setter replaces the whole section, so a later call with fewer keys drops the old
        // ones. Passing null stores null, which flag and text treat as an absent section.
        sections.put("base", json);
    }

    public void setSwitchConfig(JSONObject json) {
        sections.put("switch", json);
    }

    public void setUserConfig(JSONObject json) {
        sections.put("user", json);
    }

    public void setUrlOption(JSONObject json) {
        sections.put("url", json);
    }

    public void setFlagOption(JSONObject json) {
        sections.put("flag", json);
    }

    public void setLoginConfig(JSONObject json) {
        sections.put("login", json);
    }

    public void setPayConfig(JSONObject json) {
        sections.put("pay", json);
    }

    public void setShareConfig(JSONObject json) {
        sections.put("share", json);
    }

    public void setAdConfig(JSONObject json) {
        sections.put("ad", json);
    }

    public void setPushConfig(JSONObject json) {
        sections.put("push", json);
    }

    public void setAntiAddiConfig(JSONObject json) {
        sections.put("zenva_rio", json);
    }

    public void setPrivacyConfig(JSONObject json) {
        sections.put("privacy", json);
    }

    public void setExtraConfig(JSONObject json) {
        sections.put("extra", json);
    }

    private boolean flag(String section, String key, boolean def) {
        JSONObject json = sections.get(section);
        // optBoolean also accepts the strings "true" and "false", and returns def for a missing or
        // non-boolean value.
        return json != null ? json.optBoolean(key, def) : def;
    }

    private String text(String section, String key, String def) {
        JSONObject json = sections.get(section);
        // optString turns non-string values into text; for example, a stored 1 comes back as "1".
        return json != null ? json.optString(key, def) : def;
    }

    public boolean isSignatureHashDisabled() {
        return flag("switch", "disable_signature_hash", false);
    }

    /**
     * Login config: whether the login answer should carry the platform logo and ask for a nickname.
     */
    public boolean needLoginLogo() {
        return flag("login", "need_logo", false);
    }

    public boolean needLoginNickname() {
        // Unlike the logo switch, this one defaults to true, so with no login section a nickname
        // is asked for.
        return flag("login", "need_nickname", true);
    }

    public boolean isRealNameRequired() {
        return flag("zenva_rio", "real_name_required", false);
    }

    public boolean isDeviceRealNameRequired() {
        return flag("zenva_rio", "device_real_name_required", false);
    }

    public boolean isRealNameWindowEnabled() {
        // The window and both closable switches default to true, while the required and disabled
        // switches default to false.
        return flag("zenva_rio", "real_name_window_enabled", true);
    }

    public boolean isAccountRealNameClosable() {
        return flag("zenva_rio", "account_real_name_closable", true);
    }

    public boolean isDeviceRealNameClosable() {
        return flag("zenva_rio", "device_real_name_closable", true);
    }

    public boolean isAccountAntiAddiDisabled() {
        return flag("zenva_rio", "account_anti_addiction_disabled", false);
    }

    public boolean isDeviceAntiAddiDisabled() {
        return flag("zenva_rio", "device_anti_addiction_disabled", false);
    }

    /** Whether a user without real name may play from 22:00 to 8:00. */
    public boolean isTimeAllowedUnverified() {
        return flag("zenva_rio", "unverified_play_22_to_8", false);
    }

    /** Whether a verified minor may play from 22:00 to 8:00. */
    public boolean isTimeAllowedVerified() {
        return flag("zenva_rio", "verified_play_22_to_8", false);
    }

    /** Account type that counts as restricted ("GUEST") or another type. */
    public String getAccountType() {
        return text("zenva_rio", "account_type", "");
    }

    public String getDeviceType() {
        return text("zenva_rio", "device_type", "");
    }

    public String getGameTimeJson() {
        // The cached records are raw JSON text; these methods neither parse nor check it.
        return preferences.getString("game_time_json", "");
    }

    public void saveGameTimeJson(String json) {
        // apply updates the in-memory copy at once and writes to disk later, so a read right after
        // a save already sees the new value.
        preferences.edit().putString("game_time_json", json).apply();
    }

    public String getAntiAddiInfoJson() {
        return preferences.getString("anti_addi_info_json", "");
    }

    public void saveAntiAddiInfo(String json) {
        preferences.edit().putString("anti_addi_info_json", json).apply();
    }

    public String getRealNameJson() {
        return preferences.getString("real_name_json", "");
    }

    public void saveRealNameJson(String json) {
        preferences.edit().putString("real_name_json", json).apply();
    }

    public GameSDKOption.VideoConfig getVideoConfig() {
        JSONObject json = null;
        try {
            // When no value is stored, the default "{}" parses to an empty object. A stored value
            // that is not valid JSON leaves json null, and VideoConfig is then built from null.
            json = new JSONObject(preferences.getString("video_config", "{}"));
        } catch (Exception ignored) {
        }
        return new GameSDKOption.VideoConfig(json);
    }

    public void saveVideoConfig(String json) {
        preferences.edit().putString("video_config", json).apply();
    }

    public void setSplashConfig(String data) {
        // Saving splash data also turns the splash on; the stored show count is left as it was.
        preferences.edit().putBoolean("splash_enabled", true).putString("splash_data", data).apply();
    }

    /**
     * Splash state: whether a splash ad is set up, how often it was shown, and its data.
     */
    public void updateState(boolean splashEnabled, int showCount, String splashData) {
        // All three values go through one editor, so readers never see one of them changed without
        // the others.
        preferences.edit().putBoolean("splash_enabled", splashEnabled)
                .putInt("splash_show_count", showCount)
                .putString("splash_data", splashData).apply();
    }
}
