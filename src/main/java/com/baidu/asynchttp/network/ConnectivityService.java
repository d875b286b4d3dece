/*
 * A network monitor that can also answer whether a connection exists.
 */
package com.baidu.asynchttp.network;

public interface ConnectivityService
    extends NetMonitor
{

    public abstract boolean isConnected();
}
