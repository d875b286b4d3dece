package com.baidu.keepalive.netmonitor;

public interface ConnectionChecker
    extends NetMonitor
{

    /**
     * NetworkMonitor answers this from NetworkUtil.isNetworkAvailable alone.
     */
    public abstract boolean isConnected();
}
