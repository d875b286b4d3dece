/*
 * Posted by LocalAppFragment.onComplete to rerun loadData on the fragment's handler.
 */
package com.baidu.gamebox.fragment;

final class LocalAppRefreshRunnable implements Runnable {
    final LocalAppFragment owner;

    LocalAppRefreshRunnable(LocalAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadData();
    }
}
