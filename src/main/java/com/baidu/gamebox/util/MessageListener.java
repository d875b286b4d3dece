/*
 * Callbacks used by WeakHandler: isActive gates delivery, and onMessage receives each accepted
 * message.
 */
package com.baidu.gamebox.util;

import android.os.Message;

public interface MessageListener {
    boolean isActive();
    void onMessage(Message message);
}
