/*
 * Runnable that scrolls GameInfoFragment's scroll view back to its top-left origin.
 */
package com.baidu.gamebox.fragment;

final class ScrollToTopRunnable implements Runnable {
    final GameInfoFragment fragment;

    ScrollToTopRunnable(GameInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, 0);
    }
}
