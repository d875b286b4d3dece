/*
 * Schedules a refresh of DataManager's IP and DNS lists on its single-thread executor whenever the
 * network status is anything other than NotReachable.
 */
package com.baidu.gamebox.data;

import com.baidu.asynchttp.network.NetworkStatus;
import com.baidu.asynchttp.network.NetworkStatusListener;

final class NetworkChangeListener implements NetworkStatusListener {
    final DataManager dataManager;

    NetworkChangeListener(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final void onNetworkStatusChanged(NetworkStatus status) {
        if (status != NetworkStatus.NotReachable && dataManager.netMonitor != null) {
            DataManager.executor.execute(new RefreshNetworkRunnable(this));
        }

    }
}
