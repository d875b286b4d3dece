package com.baidu.keepalive;

import android.content.Context;

/**
 * Reports the push token to the app server whenever it changes.
 */
public final class KeepAliveManager
{
    public static void onTokenChanged(Context context)
    {
        new ServerPinger(context.getApplicationContext()).start();
    }
}
