package net.jalvovia;

/**
 * Holds the app ID config string of the running game, set once the device ID has loaded.
 */
public class AppIdProvider {

    private static volatile String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
