/*
 * Fills InstalledAppFragment's list after the local database reports a change. It clears the
 * adapter and adds each non-null installed app tagged with its cached LocalGameEntry. It then
 * hides the loading state, writes the count into the group header and records the database change
 * time. It repeats the synced branch of InstalledAppFragment.loadData, so a change to either needs
 * the same change in the other.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;

import java.util.ArrayList;
import java.util.Map;

final class InstalledAppLoadRunnable implements Runnable {
    final InstalledAppLoadCallback callback;

    InstalledAppLoadRunnable(final InstalledAppLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.owner.adapter.items.clear();
        ArrayList<LocalApp> installeds = AppManager.getAllApps();
        Map<String, LocalGameEntry> cacheData = LocalDbManager.getAllAppCache();
        for (LocalApp app : installeds) {
            if (app != null) {
                if (cacheData != null)
                    app.setTag(cacheData.get(app.getPackageName()));
                callback.owner.adapter.addItem(app);
            }
        }

        callback.owner.setLoading(false);
        // For example, with 3 apps added the header reads the local_game text followed by " ( 3 )
        // ".
        callback.owner.groupHeader.setText(callback.owner.getAppContext().getResources().getString(R.string.local_game) + " ( " + callback.owner.adapter.getCount() + " ) ");
        callback.owner.adapter.notifyDataSetChanged();

        // Recording this stops the fragment's onResume from reloading the same data.
        callback.owner.lastUpdateTime = LocalDbManager.getLastChangeTime();
    }
}
