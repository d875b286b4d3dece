/*
 * Re-notifies the owning RankListFragment's adapter when run, as posted by onAppStatusChanged.
 */
package com.baidu.gamebox.fragment;

final class RefreshRunnable2 implements Runnable {
    final RankListFragment owner;

    RefreshRunnable2(final RankListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
