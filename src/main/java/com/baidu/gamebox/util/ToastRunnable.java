/*
 * Shows queued toast texts one at a time. On each run, while holding the pendingMessages lock, it
 * calls ToastQueue.removeCurrent, shows the list's head as a short toast, and reposts itself after
 * one second; it stops reposting once the list is empty.
 */
package com.baidu.gamebox.util;

import android.os.Handler;
import android.widget.Toast;

import com.baidu.gamebox.GameBoxApplication;

final class ToastRunnable implements Runnable {
    final GameBoxApplication application;
    final Handler handler;
    
    ToastRunnable(GameBoxApplication app, Handler handler) {
        application = app;
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        synchronized (ToastQueue.pendingMessages) {
            ToastQueue.removeCurrent();
            if (!ToastQueue.pendingMessages.isEmpty()) {
                ToastQueue.currentMessage = ToastQueue.pendingMessages.get(0);
                Toast.makeText(application, ToastQueue.currentMessage, Toast.LENGTH_SHORT).show();
                handler.postDelayed(this, 1000);
            }
        }
    }
}
