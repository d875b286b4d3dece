package com.baidu.asynchttp.network;

/**
 * Told of each change of the network status that NetworkMonitor detects.
 */
public interface NetworkStatusListener {

    void onNetworkStatusChanged(NetworkStatus status);
}
