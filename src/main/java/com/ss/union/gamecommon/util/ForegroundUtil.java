/*
 * Checks whether this app's process is in the foreground by asking ActivityManager about running
 * processes.
 */
package com.ss.union.gamecommon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Whether this app's process is the one in the foreground.
 */
public class ForegroundUtil {
    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null; that case and any exception both read as not
            // in the foreground.
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes == null) {
                return false;
            }
            String processName = ProcessUtils.getProcessName(context);
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches this process by pid or by name, and the first match decides. Only
                // IMPORTANCE_FOREGROUND counts, so a process that is merely visible gives false.
                if (info.pid == pid || (info.processName != null && info.processName.equals(processName))) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
