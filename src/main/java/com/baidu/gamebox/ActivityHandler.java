/*
 * Handler bound to the given Looper, through which GameBoxActivity posts Runnables; its
 * handleMessage does nothing, so plain messages sent to it are dropped.
 */
package com.baidu.gamebox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ActivityHandler extends Handler
{
    final GameBoxActivity activity;

    ActivityHandler(GameBoxActivity activity, Looper looper)
    {
        super(looper);
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
    }
}
