// Stand-in for the Tencent IM SDK's transport helpers (com.tencent.qalsdk.sdk): process checks.
package com.tencent.qalsdk.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class MsfSdkUtils {

    /** True when this process is the app's main process (its name is the package name). */
    public static boolean isMainProcess(Context context) {
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (name == null && am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) name = info.processName;
            }
        }
        return name == null || name.equals(context.getPackageName());
    }
}
