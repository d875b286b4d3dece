/*
 * Delivers messages to a listener that it holds only weakly, so queued messages do not keep the
 * listener alive.
 */
package com.baidu.gamebox.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有监听器的Handler
 */
final class WeakHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<MessageListener>(listener);
    }

    @Override
    public final void handleMessage(Message message) {
        MessageListener listener = null;
        if (null != listenerRef) {
            listener = listenerRef.get();
        }
        
        // A message is dropped when the listener has been collected or when isActive returns
        // false.
        if (null != listener && listener.isActive()) {
            listener.onMessage(message);
        }
    }
}
