/*
 * Service that keeps the push client started and arranges its own restart. Each start command
 * starts the PushClient with the message and token actions that GameBoxPushReceiver handles. It
 * then schedules an hourly restart broadcast to that receiver. A time-tick receiver is registered
 * while the service lives and unregistered in onDestroy, which then starts the service again.
 */
package com.baidu.gamebox.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.baidu.gamebox.util.ChannelManager;
import com.baidu.push.client.PushClient;
import com.baidu.vslib.util.SystemInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class GameBoxPushService extends Service {

    private PushClient pushClient = null;
    private BroadcastReceiver timeTickReceiver = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pushClient = new PushClient(this);
        if (timeTickReceiver == null) {
            registerTimeTickReceiver();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        String deviceid = SystemInfoProvider.getDeviceId(this);
        Map<String, String> args = new HashMap<String, String>();

        args.put("channel_id", ChannelManager.getInstance(getBaseContext()).getChannel());
        // These action strings must match the ones GameBoxPushReceiver checks in onReceive.
        int ret = pushClient.start(PushMessage.appId, deviceid, "com.baidu.gamebox.push.MESSAGE_ACTION",
                "com.baidu.gamebox.push.TOKEN_ACTION", "1.0.0", args);

        // Guards against a second registration, since onCreate already registers the receiver.
        if (timeTickReceiver == null) {
            registerTimeTickReceiver();
        }

        // alarm restart every one hour
        Intent mIntent = new Intent(this, GameBoxPushReceiver.class);
        mIntent.setAction("com.baidu.gamebox.restart");
        // The same request code and intent are used on every start, so each setRepeating call
        // replaces the earlier alarm instead of adding another.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
        long firstime = SystemClock.elapsedRealtime();
        int one_hour = 1 * 60 * 60 * 1000;
        // First fires one hour (3,600,000 ms) from now on the elapsed-time clock, then repeats
        // hourly; the wakeup type fires even while the device sleeps.
        firstime += one_hour;
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, one_hour, sender);
        return ret;
    }

    @Override
    public void onDestroy() {
        pushClient.stop();
        // Clearing the field lets a later onCreate or onStartCommand register a fresh receiver.
        this.unregisterReceiver(timeTickReceiver);
        timeTickReceiver = null;
        super.onDestroy();

        // Starts the service again right after it is destroyed.
        startService(new Intent(this, GameBoxPushService.class));
    }

    private void registerTimeTickReceiver() {
        timeTickReceiver = new TimeTickReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        try {
            registerReceiver(timeTickReceiver, intentFilter);
        } catch (Exception e) {
            // ignore
        }
    }
}
