/*
 * Runnable that refreshes local app status and the top game list, each only when its last recorded
 * update is recent enough.
 */
package com.baidu.gamebox;

import android.content.Context;

import com.baidu.gamebox.listener.CommonUtils;

/**
 * 每天检查本地应用状态和热门游戏列表
 */
final class DailyCheckTask implements Runnable {
    final GameBoxReceiver receiver;
    final Context context;

    DailyCheckTask(GameBoxReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        String info = "DailyCheckReceiver run! GameBoxApplication.getInstance()=" + GameBoxApplication.getInstance2();

        // The windows are in ms: 86,400,000 is one day and 259,200,000 is three days. Example: if
        // the last app update was two days ago, the status refresh is skipped. If the last list
        // update was two days ago, updateTopGames still runs. The status refresh also needs the
        // application instance to exist.
        long currTime = System.currentTimeMillis();
        
        // 距上次记录时间不足一天时刷新应用状态信息
        if (GameBoxApplication.getInstance2() != null
                && 86400000L > currTime - CommonUtils.getLastLocalAppUpdateTime(context)) {
            AppManager.triggerUpdateStatus(context, AppManager.getAllApps());
        }

        // 距上次记录时间不足三天时更新热门游戏列表
        if (259200000L > currTime - CommonUtils.getLastLocalGameListUpdateTime(context)) {
            TopGameCache.updateTopGames(context);
        }
    }
}
