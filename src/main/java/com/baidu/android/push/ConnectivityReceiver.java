/*
 * On each connectivity broadcast, starts a push connection through PushService, but only when no
 * connection thread is recorded and the active network reports connected, so an existing
 * connection is left alone.
 */
package com.baidu.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {

    final PushService service;

    ConnectivityReceiver(PushService paramPushService) {
        this.service = paramPushService;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        if (this.service.connectionThread == null) {
            NetworkInfo activeNetworkInfo = this.service.connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                this.service.startConnection();
            }
        }
    }
}
