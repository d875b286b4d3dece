/*
 * Runnable that carries one change to LocalAppFragment: action 1 adds the game to its adapter, 2
 * removes it, and 3 reloads all data through loadData.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.app.AppViewState;

final class LocalAppUpdateRunnable implements Runnable {
    final int action;
    final LocalAppFragment fragment;
    final AppViewState game;

    LocalAppUpdateRunnable(LocalAppFragment paramLocalAppFragment, int action,
            AppViewState appViewState) {
        this.fragment = paramLocalAppFragment;
        this.action = action;
        this.game = appViewState;
    }

    @Override
    public final void run() {
        // Any other action code does nothing; for example, 0 leaves the adapter untouched.
        if (this.action == 1)
            fragment.adapter.addItem(this.game);
        else if (this.action == 2)
            fragment.adapter.removeItem(this.game);
        else if (this.action == 3)
            fragment.loadData();
    }
}
