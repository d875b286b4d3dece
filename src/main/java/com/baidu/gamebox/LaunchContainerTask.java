/*
 * Runnable that starts BaseContainerActivity from the given activity with fragment_index 0, the
 * same page AppDetailCallback opens after handling a download.
 */
package com.baidu.gamebox;

import android.content.Intent;

import com.baidu.gamebox.activities.BaseContainerActivity;

/**
 * 启动主体容器
 */
final class LaunchContainerTask implements Runnable {
    final GameBoxActivity activity;

    LaunchContainerTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, BaseContainerActivity.class);
        intent.putExtra("fragment_index", 0);
        activity.startActivity(intent);
    }
}
