/*
 * Runnable that calls collapse() on GameInfoFragment's description view; the fragment posts it
 * when a game has no recommended apps.
 */
package com.baidu.gamebox.fragment;

final class ExpandDescriptionRunnable implements Runnable {
    final GameInfoFragment fragment;

    ExpandDescriptionRunnable(GameInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.descriptionView.collapse();
    }

}
