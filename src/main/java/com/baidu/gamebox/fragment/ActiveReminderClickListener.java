/*
 * Toggles a game's launch reminder from a list row. When LocalDbManager.hasClientUsage reports
 * false for the entry's numeric id, it schedules an alarm through AlarmScheduler and shows the
 * clock icon. Otherwise it deletes that record and clears the icon.
 */
package com.baidu.gamebox.fragment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.AlarmScheduler;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.AppEntry;

final class ActiveReminderClickListener implements View.OnClickListener {
    final AppServerListAdapter parent;
    final AppEntry appInfo;
    final AppListViewHolder holder;
    ActiveReminderClickListener(AppServerListAdapter parent,AppEntry appInfo,AppListViewHolder holder){
        this.parent = parent;
        this.appInfo = appInfo;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // appInfo.getTitle() serves as the integer key here and again on the delete path. It must
        // parse as an int, or parseInt throws NumberFormatException.
        if (!LocalDbManager.hasClientUsage(Integer.parseInt(appInfo.getTitle()))) {
            String gamePkgName = appInfo.getApp().getShortName();
            // Falls back to the full app name when the short name is null or empty.
            String gameName = TextUtils.isEmpty(gamePkgName) ? appInfo.getApp().getName() : gamePkgName;
            String gameId = appInfo.getApp().getGameId();
            String gameTitle = appInfo.getApp().getGameTitle();
            com.baidu.mobstat.b.a(parent.context, "CLICK", "active_reminder");
            AlarmScheduler.getInstance().scheduleAlarm(parent.getContext(), appInfo.getInstallTime(),
                    appInfo.getTitle(), gameId, gameTitle, gameName, appInfo.getSummary());
            holder.reminderView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remind_alarm_clock, 0, 0, 0);
        } else {
            LocalDbManager.deleteClientUsage(Integer.parseInt(appInfo.getTitle()));
            holder.reminderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            com.baidu.mobstat.b.a(parent.context, "CLICK", "active_reminder");
        }
        // Runs after both branches, so the list rebinds its rows once the reminder state has
        // changed.
        parent.notifyDataSetChanged();
    }
}
