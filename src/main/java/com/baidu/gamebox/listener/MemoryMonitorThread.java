/*
 * Logs memory once the game has had time to load. It is built with the launch time and the two
 * earlier memory readings. run sleeps until DELAY past launchTime, reads availMem, and logs all
 * three values under configKey, using the thread name as the log tag.
 */
package com.baidu.gamebox.listener;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.gamebox.util.Logger;

/**
 * Samples the available memory once the started game has had time to load and logs it beside the
 * values taken before and after the clean-up.
 */
public final class MemoryMonitorThread extends Thread {
    /**
     * Milliseconds after launchTime, not after the thread starts.
     */
    private static final long DELAY = 5000L;

    final ActivityManager am;
    final String configKey;
    final Context context;
    final long launchTime;
    final long availAfterClean;
    final long availBeforeClean;

    public MemoryMonitorThread(String name, ActivityManager am, String configKey, Context context,
            long launchTime, long availAfterClean, long availBeforeClean) {
        super(name);
        this.am = am;
        this.configKey = configKey;
        this.context = context;
        this.launchTime = launchTime;
        this.availAfterClean = availAfterClean;
        this.availBeforeClean = availBeforeClean;
    }

    @Override
    public void run() {
        // For example, with launchTime 10000 and a current time of 12000, the wait is 3000 ms. If
        // 5 s have already passed, wait is zero or less and no sleep happens.
        long wait = launchTime + DELAY - System.currentTimeMillis();
        try {
            if (wait > 0) {
                Thread.sleep(wait);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the thread without logging anything.
            return;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Logger.info(getName(), configKey + ": before=" + availBeforeClean + ", cleaned="
                + availAfterClean + ", running=" + mi.availMem);
    }
}
