/*
 * Runnable posted by RefreshClickListener. When updateRecord reports success for the clicked item,
 * it deletes that item's download task and rebuilds the adapter's list from the usage records.
 * Each record's package is looked up through LocalAppManager, and records with no local app are
 * skipped. The installed-game count is recomputed after the rebuild.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.usage.UsageManager;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ReloadAppListTask implements Runnable {
    final RefreshClickListener clickListener;

    ReloadAppListTask(RefreshClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        Context context = clickListener.adapter.context;
        // A false result leaves both the list and the download task untouched.
        if (LocalAppManager.updateRecord(clickListener.item))
        {
            DownloadManager.deleteTask(clickListener.item.getPackageName());
            // The list is cleared before rebuilding, so an empty result leaves it empty rather
            // than stale.
            clickListener.adapter.clearItems();

            List<AppViewState> games = new ArrayList<AppViewState>();
            Context c = clickListener.adapter.context;
            Collection<UsageRecord> appItems = UsageManager.getRecords()
                    .values();
            for (UsageRecord item : appItems) {
                AppViewState app = LocalAppManager.getApp(item.getPkgName());
                if (app != null) {
                    games.add(app);
                }
            }
            Logger
                    .debug(LocalAppListAdapter.TAG, "game list size="
                            + games.size());

            // For zero matches addItems is skipped, since the adapter is already empty.
            if (games.size() != 0) {
                clickListener.adapter.addItems(games);
            }

            LocalAppManager.countInstalledGames(clickListener.adapter.context);
        }
    }
}
