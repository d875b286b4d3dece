/*
 * Re-detects the network type on each connectivity broadcast for one NetworkMonitor. Only when the
 * result differs from the monitor's stored networkType is it stored and passed to the listeners.
 * Listeners are called while the list's lock is held, the same lock that registerListener and
 * unregisterListener take.
 */
package com.baidu.asynchttp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class ConnectivityReceiver extends BroadcastReceiver
{
    final NetworkMonitor monitor;

    private ConnectivityReceiver(NetworkMonitor monitor)
    {
        this.monitor = monitor;
    }

    /**
     * The byte argument is ignored; NetworkMonitor calls this form with 0.
     */
    ConnectivityReceiver(NetworkMonitor monitor, byte b)
    {
        this(monitor);
    }

    public final void onReceive(Context context, Intent intent)
    {
        NetworkStatus status = monitor.detectNetworkType();
        // Equal statuses end here, so repeated broadcasts for an unchanged network notify no one.
        if (monitor.networkType != status)
        {
            monitor.networkType = status;
            synchronized (monitor.listeners)
            {
                // A copy is walked, so a listener may unregister itself; one removed meanwhile is
                // skipped.
                for (NetworkStatusListener listener : new ArrayList<NetworkStatusListener>(monitor.listeners))
                {
                    if (monitor.listeners.contains(listener))
                        listener.onNetworkStatusChanged(status);
                }
            }
        }
    }
}
