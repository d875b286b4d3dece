/*
 * Dispatches three broadcast actions. The daily check runs DailyCheckTask on a new thread, so
 * onReceive returns without waiting for it. The alarm action hands the reminder extras to
 * AlarmScheduler to show a notification. The notification-manage action routes on its index extra.
 */
package com.baidu.gamebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamebox.download.DownloadManager;

/**
 * Receives the daily check alarm, the server-opening reminders and the clearing of notifications.
 */
public class GameBoxReceiver extends BroadcastReceiver
{
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.baidu.gamebox.check".equals(action))
        {
            (new Thread(new DailyCheckTask(this, context))).start();
        }
        else if ("com.baidu.gamebox.alarm".equals(action))
        {
            // A missing time extra gives 0.
            AlarmScheduler.getInstance().showAlarmNotification(intent.getLongExtra("time", 0L),
                    intent.getStringExtra("clientId"), intent.getStringExtra("appId"),
                    intent.getStringExtra("apkId"), intent.getStringExtra("appName"),
                    intent.getStringExtra("serverName"));
        }
        else if ("com.baidu.gamebox.notificationmanage".equals(action))
        {
            // Index 7 clears the download notification count and 8 marks the update notification
            // cancelled; a missing extra gives 0, which neither branch matches.
            int index = intent.getIntExtra("index", 0);
            if (index == IntentExtras.VALUE_NOTIFICATION)
            {
                DownloadManager.clearNotificationCount(intent);
            }
            else if (index == IntentExtras.INTENT_PARAM_DELETE_NOTI)
            {
                AppSettings.markNotificationCancelled(context);
            }
        }
    }
}
