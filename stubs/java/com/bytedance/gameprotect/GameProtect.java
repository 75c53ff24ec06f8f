/*
 * Stand-in for the game-protect SDK (com.bytedance.gameprotect.GameProtect): accepts its settings
 * and the device and user info and keeps none of them; it checks nothing.
 */
package com.bytedance.gameprotect;

public class GameProtect {

    public static void init(UserConfig userConfig) {
    }

    public static void setDeviceInfo(String did, String iid) {
    }

    public static void setUserInfo(int type, String id) {
    }
}
