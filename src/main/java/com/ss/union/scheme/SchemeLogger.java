package com.ss.union.scheme;

import com.ss.union.gamecommon.util.LogUtil;

/**
 * Sends scheme log lines to LogUtil under the "SchemeLog" tag.
 */
public class SchemeLogger {
    public static void logInfo(String msg) {
        LogUtil.info("SchemeLog", msg);
    }

    public static void logError(String msg) {
        LogUtil.error("SchemeLog", msg);
    }
}
