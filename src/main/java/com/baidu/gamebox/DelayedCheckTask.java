/*
 * Runnable that checks every locally known app for upgrades, but only while the activity exists
 * and is not finishing, so no check starts for a closing screen.
 */
package com.baidu.gamebox;

import com.baidu.gamebox.util.LocalAppManager;

final class DelayedCheckTask implements Runnable
{
    final GameBoxActivity activity;

    DelayedCheckTask(GameBoxActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if(activity != null && !activity.isFinishing())
        {
            LocalAppManager.checkUpgrades(activity, LocalAppManager.getAllApps());
        }
    }
}
