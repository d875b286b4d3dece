/*
 * Reloads every favorite from the local database into the adapter and redraws the list; it does
 * nothing while the fragment has no adapter.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.LocalDbManager;

final class ObserverRefreshRunnable implements Runnable {
    
    final FavorContentObserver observer;

    ObserverRefreshRunnable(FavorContentObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        if (observer.favorFragment.adapter != null) {
            observer.favorFragment.adapter.setApps(LocalDbManager
                    .getAllAppInfos());
            observer.favorFragment.adapter.notifyDataSetChanged();
        }
    }
}
