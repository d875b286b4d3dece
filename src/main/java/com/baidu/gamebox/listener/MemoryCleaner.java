package com.baidu.gamebox.listener;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Frees memory before a game starts by ending the background processes of other apps.
 */
public final class MemoryCleaner {

    public static void clean(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String self = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Visible and foreground processes are left alone.
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (!self.equals(pkg)) {
                    am.killBackgroundProcesses(pkg);
                }
            }
        }
    }
}
