/*
 * Acts as a one-shot DbChangeListener for InstalledAppFragment: on the first change it unregisters
 * itself and, if the fragment still has an app context, posts the list fill to the fragment's
 * handler.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.DbChangeListener;
import com.baidu.gamebox.LocalDbManager;

final class InstalledAppLoadCallback implements DbChangeListener {
    final InstalledAppFragment owner;

    InstalledAppLoadCallback(final InstalledAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocalDbChanged() {
        LocalDbManager.removeListener(this);
        if (owner.getAppContext() != null) {
            owner.handler.post(new InstalledAppLoadRunnable(this));
        }
    }
}
