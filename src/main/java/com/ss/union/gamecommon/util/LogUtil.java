/*
 * Writes tagged messages to the Android log and drops any whose priority is below one process-wide
 * threshold. Every public method funnels into write, so the threshold check and the appending of
 * stack traces happen in one place.
 */
package com.ss.union.gamecommon.util;

import android.util.Log;

/**
 * Logging through android.util.Log. Only messages at or above the level (android.util.Log
 * priorities, INFO by default) are written; setLogLevel(Log.VERBOSE) turns debug output on.
 */
public class LogUtil {
    /**
     * Shared by all threads; volatile so a setLogLevel call is seen by later writes on other
     * threads.
     */
    private static volatile int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isDebug() {
        // True only at VERBOSE or DEBUG, since Log priorities rise from VERBOSE (2) to ASSERT (7).
        return logLevel <= Log.DEBUG;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    private static void write(int priority, String tag, String msg, Throwable t) {
        // A null message is dropped silently, and at the default INFO level every DEBUG and
        // VERBOSE call stops here.
        if (priority < logLevel || msg == null) {
            return;
        }
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, msg);
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * This writes at DEBUG despite its general name, so it is silent at the default INFO level,
     * throwable included.
     */
    public static void log(String tag, String msg, Throwable t) {
        write(Log.DEBUG, tag, msg, t);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
