/*
 * Runs one push connection on its own thread: it connects, then reads packets in a loop, drops
 * repeated messages, filters the rest against extras and hands matches to the listener. The ping
 * flag records whether a heartbeat is awaiting its ack. It picks the read timeout and decides
 * whether a read timeout sends a heartbeat or ends the connection. When connect fails or the loop
 * ends, the connection is closed and onDisconnected is reported unless cancel() has already
 * cleared the listener.
 */
package com.baidu.android.push;

import android.util.Log;

import com.baidu.android.push.packet.Packet;
import com.baidu.android.push.packet.PushMessagePacket;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

public final class ConnectionThread extends Thread {

    private String host_;
    private int port_;
    private String userId_;
    private Map extras_;
    /**
     * Volatile so a cancel() from another thread is seen by run(); each callback copies it to a
     * local first, so a cancel between the null check and the call cannot cause a
     * NullPointerException.
     */
    private volatile ConnectionListener listener_;
    private TokenListener tokenListener;

    public ConnectionThread(String host, int port, String userId, Map ex,
            ConnectionListener listener, TokenListener tListener) {
        this.host_ = host;
        this.port_ = port;
        this.userId_ = userId;
        this.extras_ = ex;
        this.listener_ = listener;
        this.tokenListener = tListener;
    }

    private void notifyDisconnected() {
        ConnectionListener listener = listener_;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public final void cancel() {
        // Mutes all further callbacks; PushService pairs it with interrupt(), which run() only
        // checks between reads.
        this.listener_ = null;
    }

    @Override
    public final void run() {
        boolean ping = false;
        PushConnection connection = new PushConnection(this.host_,
                this.port_, this.userId_, this.extras_, this.tokenListener);

        if (connection.connect()) {
            ConnectionListener connectedListener = listener_;
            if (connectedListener != null) {
                connectedListener.onConnected();
            }
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // After a heartbeat was sent, wait only briefly for its ack
                    int timeout = ping ? 10000 : 300000;
                    Packet packet = connection.readPacket(timeout);

                    // readPacket returns null for types it does not handle, which maps to 0 and
                    // falls into default without ending the loop.
                    switch (packet == null ? 0 : packet.getType()) {
                        case 4:
                            ping = false;
                            break;
                        case 5:
                            PushMessagePacket oPacket = (PushMessagePacket) packet;
                            long newest = oPacket.getMessageId();
                            long lastId = oPacket.getChannelId();

                            // Ids are tracked per channel (lastId holds the channel id), and a
                            // message whose id is not above the stored one is dropped. The stored
                            // id is raised before filtering, so a message that fails the filter is
                            // still marked seen.
                            if (newest > PushStore.getLastMessageId(lastId)) {
                                PushStore.setLastMessageId(lastId, newest);
                                Map pushFilter = oPacket.getFilters();
                                boolean match = true;

                                // Every filter key must exist in extras with an equal value:
                                // filters {city=a} match extras {city=a, lang=b} but not {lang=b}.
                                // No filters match everything, while filters with null extras
                                // match nothing.
                                if (pushFilter == null || pushFilter.size() == 0) {
                                    match = true;
                                } else if (extras_ == null) {
                                    match = false;
                                } else {
                                    for (Object filterKeyObj : pushFilter.keySet()) {
                                        String filterKey = (String) filterKeyObj;
                                        if (!extras_.containsKey(filterKey)
                                                || !((String) pushFilter
                                                        .get(filterKey)).equals(extras_
                                                        .get(filterKey))) {
                                            match = false;
                                            break;
                                        }
                                    }
                                }
                                if (match) {
                                    String pushMessage = oPacket.getContent();
                                    ConnectionListener listener = listener_;
                                    if (listener != null) {
                                        listener.onMessage(pushMessage);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The alarm is rescheduled after each packet: 10000 ms while an ack is still
                    // awaited, otherwise 300000 ms.
                    timeout = ping ? 10000 : 300000;
                    ConnectionListener listener = listener_;
                    if (listener != null) {
                        listener.scheduleHeartbeat(timeout);
                    }
                } catch (SocketTimeoutException e) {
                    // The first timeout sends a heartbeat and shortens the next wait. A timeout
                    // while ping is set means no ack came, so the loop ends. For example, after
                    // 300000 ms of silence a heartbeat goes out; an ack within 10000 ms clears
                    // ping, and silence for those 10000 ms disconnects.
                    if (!ping) {
                        try {
                            connection.keepAlive();
                            ping = true;
                        } catch (IOException ee) {
                            Log.w("BaiduPush", "write exception, exit.", ee);
                            break;
                        }
                    } else {
                        Log.w("BaiduPush", "timeout after heartbeat, close connectoin");
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            connection.close();
            notifyDisconnected();
        } else {
            connection.close();
            notifyDisconnected();
        }
    }
}
