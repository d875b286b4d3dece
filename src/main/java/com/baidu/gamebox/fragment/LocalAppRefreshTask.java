/*
 * Posted by LocalAppListener.onStart to rerun LocalAppFragment.loadData on the fragment's handler.
 */
package com.baidu.gamebox.fragment;

final class LocalAppRefreshTask implements Runnable {
    final LocalAppListener listener;

    LocalAppRefreshTask(LocalAppListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.owner.loadData();
    }
}
