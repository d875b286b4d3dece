/*
 * Pairs a WeakHandler with a listener, so messages sent through the host reach onMessage on the
 * handler's thread. With no argument, the host listens to itself and subclasses override
 * onMessage. Otherwise the given listener is called, and the listener field keeps it strongly
 * reachable while the host lives.
 */
package com.baidu.gamebox.util;

import android.os.Handler;
import android.os.Message;

public class MessageHost implements MessageListener {
    private final WeakHandler handler;
    private final MessageListener listener;

    public MessageHost() {
        listener = this;
        handler = new WeakHandler(listener);
    }

    public MessageHost(MessageListener listener) {
        this.listener = listener;
        handler = new WeakHandler(this.listener);
    }

    public final Handler getHandler() {
        return handler;
    }
    
    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }
    
    /**
     * The message is only obtained, not sent; the caller still has to send it.
     */
    public final Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public void onMessage(Message message) {
        
    }
}
