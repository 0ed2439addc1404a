// Stand-in for the Tencent QAL SDK: process helper.
package com.tencent.qalsdk.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/** Process helper. */
public class MsfSdkUtils {
    private MsfSdkUtils() {
    }

    /**
     * True when this process is the app's main process (its name is the package name). When the
     * process name cannot be found, the answer is true.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info != null && info.pid == pid && info.processName != null) {
                return info.processName.equals(context.getPackageName());
            }
        }
        return true;
    }
}
