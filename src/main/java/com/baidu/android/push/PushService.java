/*
 * Process-wide singleton that ties the pieces together. start() saves the configuration, registers
 * the connectivity and keep-alive receivers and starts a ConnectionThread, with itself as both the
 * connection listener and the token listener. All timing goes through one keep-alive alarm: it is
 * set to the heartbeat delay after connecting and after each packet, and to a random retry delay
 * after a disconnect. When the alarm or a connectivity change finds no thread, a new one starts.
 * Callbacks reach the app through a main-looper Handler backed by MessageHandler.
 */
package com.baidu.android.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.Random;

public final class PushService implements TokenListener, ConnectionListener {

    /**
     * Created once by getInstance; the context from the first call is kept for the life of the
     * process.
     */
    private static PushService instance = null;
    private String host;
    private int port = 0;
    Context context;
    private String userId;
    private Map extras = null;
    ConnectivityManager connectivityManager = null;
    private AlarmManager alarmManager = null;
    /**
     * The receivers treat null as the signal to start a new thread. It is cleared by
     * stopConnection, including when the thread itself reports a disconnect.
     */
    ConnectionThread connectionThread = null;
    String messageAction;
    String tokenAction;
    Class messageService;
    Class tokenService;
    private Random random = new Random();
    private boolean started = false;
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
            this);
    BroadcastReceiver keepAliveReceiver = new KeepAliveReceiver(this);
    private Handler.Callback handlerCallback = new MessageHandler(
            this);
    private Handler handler;

    private PushService(Context paramContext) {
        this.context = paramContext;
        this.connectivityManager = ((ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        this.alarmManager = ((AlarmManager) this.context
                .getSystemService(Context.ALARM_SERVICE));
        this.handler = new Handler(paramContext.getMainLooper(),
                this.handlerCallback);
    }

    public static synchronized PushService getInstance(Context paramContext) {
        if (instance == null) {
            instance = new PushService(paramContext);
        }
        return instance;
    }

    private void scheduleAlarm(long paramLong) {
        if (PushDebug.enabled) {
            Log.d("BaiduPush", "scheduled to after " + paramLong + "ms");
        }
        Intent localIntent = new Intent(
                "com.baidu.android.push.intent.KEEP_ALIVE");
        localIntent.setPackage(this.context.getPackageName());
        // Uses request code 0 with the same action and package as stopConnection, so cancel there
        // matches this intent, and setting a new alarm with it replaces the earlier one.
        PendingIntent localPendingIntent = PendingIntent.getBroadcast(
                this.context, 0, localIntent, 268435456 | PendingIntent.FLAG_IMMUTABLE);
        long l = SystemClock.elapsedRealtime() + paramLong;
        alarmManager.set(2, l,
                localPendingIntent);
    }

    final synchronized void startConnection() {
        // A thread that has finished but has not been cleared is replaced as well.
        if ((this.connectionThread == null)
                || (!this.connectionThread.isAlive())) {
            this.connectionThread = new ConnectionThread(this.host,
                    this.port, this.userId, this.extras, this,
                    this);
            this.connectionThread.start();
        }
    }

    private synchronized void stopConnection() {
        if (this.connectionThread != null) {
            // interrupt only stops the loop at its next check and cancel mutes it, so a thread
            // still blocked in a read ends later without calling back.
            this.connectionThread.interrupt();
            this.connectionThread.cancel();
            this.connectionThread = null;

            Intent localIntent = new Intent(
                    "com.baidu.android.push.intent.KEEP_ALIVE");
            localIntent.setPackage(this.context.getPackageName());
            PendingIntent localPendingIntent = PendingIntent.getBroadcast(
                    this.context, 0, localIntent, 268435456 | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(localPendingIntent);
        }
    }

    public final int start(int port, String apikey, Class messageService,
            Class tokenService, String userId, Map extras) {
        return start(port, apikey, messageService, tokenService, null, null, userId, extras);
    }

    public final int start(int port, String apikey, Class messageService,
            Class tokenService, String messageAction, String tokenAction, String userId, Map extras) {

        // Only the first call while stopped applies; later calls keep the old configuration and
        // still return 3.
        if (!this.started) {
            PushStore.init(this.context);
            this.port = port;
            // host holds what prepareKey derives from the API key, and port holds the app id that
            // PushConnection compares with the stored appid.
            this.host = PushStore.prepareKey(apikey);
            this.messageAction = messageAction;
            this.tokenAction = tokenAction;
            this.messageService = messageService;
            this.tokenService = tokenService;
            this.userId = userId;
            this.extras = extras;
            // Registered on each start, as stop() unregisters them.
            this.context.registerReceiver(this.connectivityReceiver, new IntentFilter(
                    "android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
            this.context.registerReceiver(this.keepAliveReceiver, new IntentFilter(
                    "com.baidu.android.push.intent.KEEP_ALIVE"), Context.RECEIVER_NOT_EXPORTED);
            this.startConnection();
            this.started = true;
        }

        return 3;
    }

    @Override
    public final void onConnected() {
        scheduleAlarm(300000L);
    }

    @Override
    public final void scheduleHeartbeat(long paramLong) {
        scheduleAlarm(paramLong);
    }

    @Override
    public final void onToken(String paramString) {
        // Token and message callbacks arrive on the connection thread; posting what 2 or what 1 to
        // the handler moves delivery to the main looper.
        this.handler.obtainMessage(2, paramString).sendToTarget();
    }

    @Override
    public final void onDisconnected() {
        // Runs on the connection thread as it exits: the thread record is cleared and the old
        // alarm is cancelled before the retry alarm is set. For example, nextInt returning 30000
        // gives a 90000 ms delay.
        stopConnection();
        // Retry after a random delay between one and three minutes
        int i = this.random.nextInt(120000) + 60000;
        scheduleAlarm(i);
    }

    @Override
    public final void onMessage(String paramString) {
        this.handler.obtainMessage(1, paramString).sendToTarget();
    }

    public final synchronized void stop() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is ignored so that stop carries on.
        if (this.started) {
            try {
                this.context.unregisterReceiver(this.keepAliveReceiver);
            } catch (IllegalArgumentException localIllegalArgumentException1) {
            }
            try {
                this.context.unregisterReceiver(this.connectivityReceiver);
            } catch (IllegalArgumentException localIllegalArgumentException2) {
            }

            stopConnection();

            this.started = false;
        }
    }


    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
