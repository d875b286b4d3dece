/*
 * Polls the running tasks every two seconds on its own thread and keeps UsageManager.trackers in
 * step with them. On each poll, a matching package without a tracker gets a new one, an existing
 * tracker rechecks its state and traffic, and any tracker whose package was not seen is saved and
 * removed. Every thirtieth poll saves all trackers. An interrupt, whether it comes during the
 * sleep or after a poll, saves every tracker and clears the map before the thread returns.
 */
package com.baidu.gamebox.usage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.gamebox.TopGameHelper;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class UsageChecker implements Runnable {
    final Context context;
    /**
     * Rebuilt from scratch on every poll and used only by this thread.
     */
    private Set<String> runningPackages;
    /**
     * Reset to 0 at each thirtieth poll, so it never grows past 30.
     */
    private int tickCount;

    /**
     * Construct a new UsageChecker
     * 
     * @param context a {@link Context} whose application context is given to
     *            new trackers
     */
    UsageChecker(Context context) {
        this.context = context;
        tickCount = 0;
        runningPackages = new HashSet<String>();
    }

    @Override
    public final void run() {
        for (;;) {
            tickCount++;
            try {
                // An interrupt during the sleep throws here and clears the interrupt flag, so this
                // catch rather than the later check handles the stop.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // 线程被中断后 , 关闭所有的记录
                for (UsageTracker tracker : UsageManager.trackers.values()) {
                    tracker.saveRecord(false);
                }
                UsageManager.trackers.clear();
                return;
            }
            ActivityManager manager = LocalAppManager.getActivityManager();
            PackageManager packageManager = LocalAppManager.getPackageManager();
            // At most 300 tasks are examined per poll.
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(300);
            Logger.debug(UsageManager.TAG, "check start, task list size=" + taskList.size());
            Context context = this.context;
            Collection<AppViewState> allApps = LocalAppManager.getAllApps();
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();
            runningPackages.clear();
            // Declared outside the loop and reset when a NameNotFoundException occurs, so a
            // failed lookup never reuses the previous task's info.
            PackageInfo packageInfo = null;
            while (iterator.hasNext()) {
                String packageName = iterator.next().topActivity.getPackageName();
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    packageInfo = null;
                    e.printStackTrace();
                }

                final String packageAndVersion = ((packageInfo == null) ? "" : packageInfo.applicationInfo.name);
                // Only packages that pass TopGameHelper.isSameVersion are tracked or counted as
                // running; all other tasks are ignored.
                boolean same = TopGameHelper.isSameVersion(packageName, packageAndVersion);
                if (same) {
                    runningPackages.add(packageName);
                    Logger.debug(UsageManager.TAG, "running task pkg =" + packageName);
                    // A tracker is created only for a package found in LocalAppManager's app list;
                    // an unlisted package still counts as running but gets no tracker.
                    if (UsageManager.trackers.get(packageName) == null) {
                        for (AppViewState app : allApps) {
                            if (packageName.equals(app.getPackageName())) {
                                UsageTracker service = new UsageTracker(this.context.getApplicationContext(),
                                		app, app.getState(), UsageManager.stopListener);

                                UsageManager.trackers.put(packageName, service);
                                // start saves once with the open count raised, so each new session
                                // counts one open.
                                service.start();
                                break;
                            }
                        }
                    } else {
                        UsageTracker tracker = UsageManager.trackers.get(packageName);
                        // checkForeground may call the stop listener, which removes this tracker
                        // from the map during the loop.
                        tracker.checkForeground();
                    }
                }

            }
            /*
             * 保存不再运行程序的使用记录
             */
            Set<String> pkgkeys = UsageManager.trackers.keySet();
            // Removing through the key-set iterator removes the entry from the ConcurrentHashMap
            // itself, and that map's iterator tolerates the concurrent removals made by the stop
            // listener.
            Iterator<String> pkgitor = pkgkeys.iterator();
            while (pkgitor.hasNext()) {
                String key = pkgitor.next();
                if (!runningPackages.contains(key)) {
                    UsageManager.trackers.get(key).saveRecord(false);
                    pkgitor.remove();
                }
            }

            // Catches an interrupt that arrived while the poll was running, since only the sleep
            // throws.
            if (Thread.currentThread().isInterrupted()) {
                // 线程被中断后 . 关闭所有的记录
                for (UsageTracker tracker : UsageManager.trackers.values()) {
                    tracker.saveRecord(false);
                }
                UsageManager.trackers.clear();
                return;
            }

            // 30 polls of at least 2 s each give one full save about every minute or more, in
            // addition to the saves on start and stop.
            if (tickCount % 30 == 0) {
                // 每30次检查保存一次所有记录
                tickCount = 0;
                Collection<UsageTracker> trackers = UsageManager.trackers.values();
                for (UsageTracker tracker : trackers) {
                    tracker.saveRecord(false);
                }
            }
        }
    }
}
