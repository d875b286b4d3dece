/*
 * Task queued by NetworkChangeListener that reloads DataManager's network lists on the executor
 * thread.
 */
package com.baidu.gamebox.data;

final class RefreshNetworkRunnable implements Runnable {
    final NetworkChangeListener listener;

    RefreshNetworkRunnable(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.dataManager.loadNetworkInfo();
    }
}
