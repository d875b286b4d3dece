/*
 * Reacts to changes under the observed favorites URI by posting an ObserverRefreshRunnable to the
 * fragment's handler, which reloads and redraws the list.
 */
package com.baidu.gamebox.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class FavorContentObserver extends ContentObserver {
    
    final FavorFragment favorFragment;

    FavorContentObserver(FavorFragment favorFragment, Handler handler) {
        super(handler);
        this.favorFragment = favorFragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        favorFragment.handler.post(new ObserverRefreshRunnable(this));
    }
}
