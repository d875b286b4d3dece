package com.baidu.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.gamebox.usage.UsageManager;

/**
 * Keeps the usage checker running: play time and traffic of the running games are tracked while
 * the service lives.
 */
public class MoniterService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The usage records and the checker read the installed games that LocalAppManager loads.
        // loadRecords starts that load and waits for it, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UsageManager.loadRecords(getApplicationContext());
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startChecker does nothing while a checker thread runs.
        UsageManager.startChecker(getApplicationContext());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        UsageManager.stopChecker();
        super.onDestroy();
    }
}
