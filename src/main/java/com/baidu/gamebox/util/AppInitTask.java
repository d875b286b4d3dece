/*
 * Runnable that hands a Context to a background thread and there runs the one-time load of
 * installed apps.
 */
package com.baidu.gamebox.util;

import android.content.Context;

final class AppInitTask implements Runnable {
    final Context context;

    AppInitTask(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        LocalAppManager.loadInstalledApps(context);
    }
}
