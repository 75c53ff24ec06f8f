/*
 * Finds the name of the current process and caches the first answer: it looks first in
 * ActivityManager's list of running processes, matched by pid, then in /proc/self/cmdline.
 * isMainProcess compares that name with the package name, since Android names the main process
 * after the package and gives other processes a suffix such as ":push".
 */
package com.ss.union.gamecommon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtils {
    /**
     * Cached for the life of the process; volatile so other threads see the stored name.
     */
    private static volatile String processName;

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Matches this process's pid; a list that lacks it falls through to the
                    // cmdline read.
                    if (info.pid == pid) {
                        processName = info.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // The cmdline result is stored even when it is null, but a null cache is not a hit, so the
        // next call tries both lookups again.
        processName = readCmdline();
        return processName;
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // A name longer than 256 bytes is cut at the end of the buffer.
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            // cmdline holds NUL-separated arguments, so the name ends at the first NUL; when read
            // returns -1, end stays 0 and the result is null.
            while (end < len && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The main process carries the package name; an unknown name counts as the main process.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // A null name counts as main, so when both lookups fail, code meant for the main process
        // runs.
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isSubProcess(Context context) {
        return !isMainProcess(context);
    }
}
