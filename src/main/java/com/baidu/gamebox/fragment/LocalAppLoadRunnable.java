/*
 * Calls LocalAppFragment.loadApps directly, skipping the sync check that loadData makes.
 */
package com.baidu.gamebox.fragment;

final class LocalAppLoadRunnable implements Runnable {
    final LocalAppLoadCallback callback;

    LocalAppLoadRunnable(final LocalAppLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.owner.loadApps();
    }
}
