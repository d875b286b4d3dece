/*
 * Runnable that calls refreshDownloadState() on the given GameDetailFragment.
 */
package com.baidu.gamebox.fragment;

final class RefreshRunnable implements Runnable {
    final GameDetailFragment fragment;

    RefreshRunnable(GameDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.refreshDownloadState();
    }
}
