package com.ss.union.scheme;

import com.ss.union.gamecommon.util.LogUtils;

/**
 * Sends scheme log lines to LogUtils under the "SchemeLog" tag.
 */
public class SchemeLogger {
    public static void logInfo(String msg) {
        LogUtils.info("SchemeLog", msg);
    }

    public static void logError(String msg) {
        LogUtils.error("SchemeLog", msg);
    }
}
