/*
 * Starts the row's app action: the clicked button acts on the entry's app under the page tag
 * pageAppServerInfo.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamebox.app.AppEntry;
import com.baidu.gamebox.ui.widget.AppListItemButton;

final class AppServerInfoClickListener implements View.OnClickListener {
    final AppServerListAdapter parent;
    final AppEntry appInfo;
    AppServerInfoClickListener(AppServerListAdapter parent,AppEntry appInfo){
        this.parent = parent;
        this.appInfo = appInfo;
    }
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Outside an Activity context the click is ignored. The view must be an AppListItemButton,
        // or the cast throws ClassCastException.
        if (context instanceof Activity) {
            AppListItemButton button = (AppListItemButton) v;
            button.startActionForApp(appInfo.getApp(),"pageAppServerInfo");
        }
    }
}
