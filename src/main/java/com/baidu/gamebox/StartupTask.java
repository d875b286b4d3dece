/*
 * Runs the deferred start-up steps for GameBoxActivity in a fixed order: top game cache, app
 * manager, installed-app check, pending statistics report, then the ready flag. After a
 * five-second pause it starts MoniterService. It then registers the activity's network listener if
 * the network is unreachable, or handles the current status straight away.
 */
package com.baidu.gamebox;

import android.content.Intent;

import com.baidu.asynchttp.network.NetworkStatus;
import com.baidu.gamebox.data.AppActionLogger;
import com.baidu.gamebox.service.MoniterService;
import com.baidu.vslib.util.PerformanceTracker;

/**
 * 延迟处理应用启动时不需要立即处理的工作
 */
final class StartupTask implements Runnable {
    final GameBoxActivity activity;

    StartupTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PerformanceTracker.getInstance().mark("TopGameInit");
        TopGameCache.init(activity.getApplicationContext()); // 启动TopGameCache
        PerformanceTracker.getInstance().stop("TopGameInit");

        PerformanceTracker.getInstance().mark("LocalAppUtils Init");
        AppManager.init(activity.getApplicationContext());
        PerformanceTracker.getInstance().stop("LocalAppUtils Init");

        // 本地软件信息初始化
        AppManager.checkInstalledApps(activity);
        // Statistics rows whose upload failed are sent again.
        AppActionLogger.reportPending(activity.getApplicationContext());

        PerformanceTracker.getInstance().report("TopGameInit");
        PerformanceTracker.getInstance().report("LocalAppUtils Init");
        // From here on handleIntent opens screens without its start-up delay.
        activity.ready = true;

        try {
            // An interrupt during this pause returns at once, so the service is never started and
            // the network is never checked.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            return;
        }

        activity.startService(new Intent(activity, MoniterService.class));

        NetworkStatus status = activity.accountManager.getNetworkStatus();
        if (NetworkStatus.NotReachable == status) {
            activity.accountManager.registerListener(activity.networkListener);
        } else {
            activity.onNetworkStatusChanged(status);
        }
    }
}
