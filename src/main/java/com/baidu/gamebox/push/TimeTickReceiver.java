/*
 * Receiver that the push service registers for the system time-tick broadcast, sent about once a
 * minute, while it runs; it keeps a reference to that service.
 */
package com.baidu.gamebox.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {

    final GameBoxPushService service;

    TimeTickReceiver(GameBoxPushService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
        }
    }
}
