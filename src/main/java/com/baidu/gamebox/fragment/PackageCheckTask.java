/*
 * Checks off the main thread whether a package is installed after an app-status change, and
 * notifies the download list's adapter when the check reports a change. It queries the package
 * manager and asks TopGameCache about the package and its application name; a RuntimeException
 * triggers one reset of the package manager and a single retry. For status 1 or 3, an installed
 * package that AppManager knows is matched by app key against the fragment's pendingApps, and the
 * first match is removed.
 */
package com.baidu.gamebox.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.download.DownloadTask;

final class PackageCheckTask extends AsyncTask<Void, Void, Void> {

  final DownloadManageFragment owner;
  final String packageName;
  final int mode;

  /**
   * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
   * the value set by the check is the one seen afterwards.
   */
  private boolean changed = false;

  PackageCheckTask(DownloadManageFragment owner, String packageName, int mode) {
    this.owner = owner;
    this.packageName = packageName;
    this.mode = mode;
  }

  @Override
  protected final Void doInBackground(Void... params) {
    return checkInstalledPackage();
  }

  @Override
  protected final void onPostExecute(Void result) {
    if (changed) {
      owner.adapter.notifyDataSetChanged();
    }
  }

  private Void checkInstalledPackage() {
    PackageInfo packageInfo = null;
    try {
      packageInfo = AppManager.getPackageManager().getPackageInfo(packageName, 0);
      // changed comes from TopGameCache.hasGameVersion, not just from the package existing. A
      // missing package leaves changed false and packageInfo null.
      changed = TopGameCache.hasGameVersion(packageName, packageInfo.applicationInfo.name);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (RuntimeException re) {
      // 重置packageManager后再试一次
      AppManager.resetPackageManager();
      try {
        packageInfo = AppManager.getPackageManager().getPackageInfo(packageName, 0);
        changed = TopGameCache.hasGameVersion(packageName, packageInfo.applicationInfo.name);
      } catch (PackageManager.NameNotFoundException | RuntimeException re1) {
        // 第二次就不处理了
      }
    }

    // The packageInfo check means a package that was not found never touches pendingApps.
    if (null != packageInfo && (mode == 1 || mode == 3)) {
      LocalApp localApp = AppManager.getApp(packageName);
      if (null != localApp) {
        DownloadTask needRetryTask = null;
        // Only the first task with the same app key is removed; any further duplicates stay in the
        // list.
        for (DownloadTask task : owner.pendingApps) {
          if (BaseApp.isSameAppKey(localApp, task.app)) {
            needRetryTask = task;
            break;
          }
        }
        if (null != needRetryTask) {
          owner.pendingApps.remove(needRetryTask);
        }
      }
    }

    return null;
  }
}
