/*
 * Stand-in for the game-protect SDK (com.bytedance.gameprotect.GameProtect): accepts its settings
 * and the device and user info and keeps them; it checks nothing.
 */
package com.bytedance.gameprotect;

public class GameProtect {
    private static UserConfig config;
    private static String deviceId;
    private static String installId;
    private static int userType;
    private static String userId;

    public static synchronized void init(UserConfig userConfig) {
        config = userConfig;
    }

    public static synchronized void setDeviceInfo(String did, String iid) {
        deviceId = did;
        installId = iid;
    }

    public static synchronized void setUserInfo(int type, String id) {
        userType = type;
        userId = id;
    }
}
