/*
 * Checks in the background, after an app status change, whether a package is installed and matches
 * a cached game version; when it does, the favorites list is redrawn on the UI thread.
 */
package com.baidu.gamebox.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.TopGameCache;

final class CheckInstalledTask extends AsyncTask {
    final FavorFragment fragment;
    final String packageName;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask orders the two calls.
     */
    private boolean installed = false;
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return checkInstalled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (installed) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    CheckInstalledTask(FavorFragment favorFragment, String pkgName) {
        super();
        this.fragment = favorFragment;
        this.packageName = pkgName;
    }
    
    private Void checkInstalled() {
        try {
            // installed becomes true only when the package is found and
            // TopGameCache.hasGameVersion accepts its package name and application class name; a
            // missing package leaves it false.
            PackageInfo packageInfo = AppManager.getPackageManager().getPackageInfo(packageName, 0);
            installed = TopGameCache.hasGameVersion(packageName,
                    packageInfo.applicationInfo.name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // the package manager may have died; reset it and retry once
            AppManager.resetPackageManager();
            try {
                PackageInfo packageInfo = AppManager.getPackageManager().getPackageInfo(packageName, 0);
                installed = TopGameCache.hasGameVersion(packageName,
                        packageInfo.applicationInfo.name);
            } catch (PackageManager.NameNotFoundException e2) {
            } catch (RuntimeException e2) {
            }
        }
        return null;
    }
}
