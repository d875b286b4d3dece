/*
 * Posted from DownloadManageFragment.onResume. It drops every pending task whose package
 * AppManager now reports with a matching app key, then redraws the download list.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

final class UninstalledAppsCleaner implements Runnable {

  final DownloadManageFragment fragment;

  UninstalledAppsCleaner(DownloadManageFragment f) {
    fragment = f;
  }

  @Override
  public final void run() {
    List<DownloadTask> uninstalled = new ArrayList<DownloadTask>();
    for (DownloadTask task : fragment.pendingApps) {
      LocalApp localApp = AppManager.getApp(task.app.getPackageName());
      if (null != localApp
              && BaseApp.isSameAppKey(localApp, task.app)) {
        uninstalled.add(task);
      }
    }
    // Matches are collected first and removed in a second loop, so pendingApps is not modified
    // while it is being iterated.
    for (DownloadTask task : uninstalled) {
      fragment.pendingApps.remove(task);
    }
    fragment.adapter.notifyDataSetChanged();
  }
}
