/*
 * Handles the keep-alive alarm broadcast set by PushService: if no connection thread is recorded
 * and the network is connected, it starts one. It then holds the monitor of this instance (the
 * service's keepAliveReceiver field) and waits on it for up to 5000 ms; an interrupt just ends the
 * wait.
 */
package com.baidu.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class KeepAliveReceiver extends BroadcastReceiver {

    final PushService service;

    KeepAliveReceiver(PushService paramPushService) {
        super();
        this.service = paramPushService;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        synchronized (this.service.keepAliveReceiver) {
            if (this.service.connectionThread == null) {
                NetworkInfo activeNetworkInfo = this.service.connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    this.service.startConnection();
                }
            }
            try {
                this.service.keepAliveReceiver.wait(5000L);
            } catch (InterruptedException localInterruptedException) {
            }
        }
    }
}
