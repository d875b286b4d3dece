/*
 * Callbacks a ConnectionThread uses to report connection state, heartbeat timing and messages.
 */
package com.baidu.android.push;

public interface ConnectionListener {

    void onConnected();

    void scheduleHeartbeat(long delay);

    void onDisconnected();

    void onMessage(String message);
}
