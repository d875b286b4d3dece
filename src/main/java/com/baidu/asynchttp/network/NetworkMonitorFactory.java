/*
 * Returns the shared network monitor; a null context gives null.
 */
package com.baidu.asynchttp.network;

import android.content.Context;

public final class NetworkMonitorFactory extends MonitorBase {

    public static NetMonitor getMonitor(Context c) {
        NetMonitor monitor = null;
        if (null != c) {
            // The new object itself is dropped; getInstance supplies the result.
            new NetworkMonitor(c.getApplicationContext());
            monitor = NetworkMonitor.getInstance();
        }
        return monitor;
    }
}
