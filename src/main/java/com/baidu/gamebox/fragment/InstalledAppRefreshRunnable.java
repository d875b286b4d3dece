/*
 * Posted by InstalledAppFragment.onComplete; it clears the adapter's items and calls loadData,
 * which rebuilds them or waits for the database sync.
 */
package com.baidu.gamebox.fragment;

final class InstalledAppRefreshRunnable implements Runnable {
    final InstalledAppFragment owner;

    InstalledAppRefreshRunnable(InstalledAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapter.items.clear();
        owner.loadData();
    }
}
