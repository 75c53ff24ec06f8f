/*
 * Wraps LogUtil so every message goes out under the fixed "V_APP" tag.
 */
package com.ss.union.vapp;

import com.ss.union.gamecommon.util.LogUtil;

public class VAppLog {

    public static void logInfo(String message) {
        LogUtil.info("V_APP", message);
    }

    public static void logError(String message) {
        LogUtil.e("V_APP", message);
    }

    /**
     * Puts the caller's tag inside the message, so logInfo("VAppUtils", "x") logs "VAppUtils:x"
     * under "V_APP".
     */
    public static void logInfo(String tag, String message) {
        LogUtil.info("V_APP", tag + ":" + message);
    }

    public static void logError(String tag, String message) {
        LogUtil.e("V_APP", tag + ":" + message);
    }
}
