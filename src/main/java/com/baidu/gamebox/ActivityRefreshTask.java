/*
 * Runnable that asks the given GameBoxActivity to refresh its UI whenever a thread runs it.
 */
package com.baidu.gamebox;

/**
 * 通知主线程刷新ui状态
 */
final class ActivityRefreshTask implements Runnable {
    final GameBoxActivity activity;

    ActivityRefreshTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUi();
    }
}
