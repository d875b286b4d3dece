/*
 * Re-checks one package after a status change and patches InstalledAppFragment's adapter.
 * doInBackground asks the PackageManager for the package and sets installed from
 * TopGameCache.checkVersion. If the lookup throws a RuntimeException, it resets the manager and
 * tries once more. onPostExecute acts only when installed is true. If AppManager knows the app,
 * action 1 adds it and action 2 removes it; otherwise the row for that package name is removed.
 */
package com.baidu.gamebox.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.app.LocalApp;

final class InstalledAppPackageTask extends AsyncTask<Void, Void, Void> {
    final InstalledAppFragment owner;
    final String packageName;
    final int action;
    /**
     * Written in the background step and read in onPostExecute; it stays false for a null or empty
     * package name.
     */
    private boolean installed = false;

    InstalledAppPackageTask(final InstalledAppFragment owner, final String packageName, final int action) {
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
                } else if (action == 2) {
                    owner.adapter.removeItem(temp);
                }

                // Any other action value changes no rows but still triggers a redraw.
                owner.adapter.notifyDataSetChanged();
            } else {
                owner.adapter.removeItemByPackage(packageName);
                owner.adapter.notifyDataSetChanged();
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
