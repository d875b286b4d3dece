/*
 * Re-checks one package after a status change and patches LocalAppFragment's adapter.
 * doInBackground asks the PackageManager for the package and sets installed from
 * TopGameCache.checkVersion. If the lookup throws a RuntimeException, it resets the manager and
 * tries once more. onPostExecute does nothing unless installed is true. If AppManager knows the
 * app, action 1 adds it, action 2 removes it and action 3 reloads the list. If AppManager does not
 * know it, action 2 removes the matching row and every other action reloads.
 */
package com.baidu.gamebox.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.app.LocalApp;

import java.util.List;

final class LocalAppPackageTask extends AsyncTask<Void, Void, Void> {
    final LocalAppFragment owner;
    final String packageName;
    final int action;
    /**
     * Written in the background step and read in onPostExecute; it stays false for a null or empty
     * package name.
     */
    private boolean installed = false;

    LocalAppPackageTask(final LocalAppFragment owner, final String packageName, final int action) {
        this.owner = owner;
        this.packageName = packageName;
        this.action = action;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return checkInstalled();
    }

    @Override
    protected final void onPostExecute(Void params) {
        if (installed) {
            LocalApp temp = AppManager.getApp(packageName);
            if (temp != null) {
                if (action == 1) {
                    owner.adapter.addItem(temp);
                    owner.adapter.notifyDataSetChanged();
                } else if (action == 2) {
                    owner.adapter.removeItem(temp);
                    owner.adapter.notifyDataSetChanged();
                } else if (action == 3) {
                    // A reload redraws through loadApps, or waits for the database sync, so no
                    // notify call is needed here.
                    owner.loadData();
                }
            } else {
                if (action == 2) {
                    // Scans the rows for a LocalApp with the same package name and stops at the
                    // first match, so later duplicates stay.
                    List<ItemTyped> list = owner.adapter.getAllItems();
                    if (list != null) {
                        for (ItemTyped item : list) {
                            if (item instanceof LocalApp && ((LocalApp) item).getPackageName().equals(packageName)) {
                                owner.adapter.removeItem(item);
                                owner.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } else {
                    // Any action other than 2 with no known app falls back to a full reload.
                    owner.loadData();
                }
            }
        }
    }

    private Void checkInstalled() {
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo pi = null;
            try {
                pi = AppManager.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                AppManager.resetPackageManager();
                try {
                    pi = AppManager.getPackageManager().getPackageInfo(packageName, 0);
                    installed = TopGameCache.hasGameVersion(packageName, pi.applicationInfo.name);
                } catch (PackageManager.NameNotFoundException | RuntimeException e2) {
                }
            }
            String name = (pi == null) ? "" : pi.applicationInfo.name;
            installed = TopGameCache.checkVersion(packageName, name) == 1;
        }

        return null;
    }
}
