/*
 * Runnable that calls the fragment's loadData when run, on whichever thread executes it.
 */
package com.baidu.gamebox.fragment;

final class LocalAppReloadRunnable implements Runnable {
    final LocalAppFragment fragment;

    LocalAppReloadRunnable(LocalAppFragment paramLocalAppFragment) {
        this.fragment = paramLocalAppFragment;
    }

    @Override
    public final void run() {
        fragment.loadData();
    }
}
