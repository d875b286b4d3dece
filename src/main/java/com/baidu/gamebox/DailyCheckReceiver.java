/*
 * Handles the daily alarm set by SplashActivity and runs DailyCheckTask on a new thread, keeping
 * onReceive itself short.
 */
package com.baidu.gamebox;

import android.content.Context;
import android.content.Intent;

public class DailyCheckReceiver extends GameBoxReceiver
{
    public void onReceive(Context context, Intent intent)
    {
        (new Thread(new DailyCheckTask(this, context))).start();
    }
}
