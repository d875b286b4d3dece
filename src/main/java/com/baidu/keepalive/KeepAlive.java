package com.baidu.keepalive;

import android.content.Context;

import com.baidu.asynchttp.HttpUtils;

/**
 * Registers the user (device id and push token) with the app server on the first start.
 */
public final class KeepAlive
{
    public static void start(Context context)
    {
        HttpUtils.sendHeartbeat(context.getApplicationContext());
    }
}
