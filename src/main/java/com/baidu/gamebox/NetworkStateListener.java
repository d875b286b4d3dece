/*
 * Passes every reachable network status on to the activity, then posts NetworkReconnectTask so the
 * listener is removed on the handler's thread.
 */
package com.baidu.gamebox;

import com.baidu.asynchttp.network.NetworkStatus;
import com.baidu.asynchttp.network.NetworkStatusListener;

/**
 * 网络状态监听
 */
final class NetworkStateListener implements NetworkStatusListener {
	final GameBoxActivity activity;

	NetworkStateListener(GameBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkStatusChanged(NetworkStatus status) {
		// A NotReachable status is ignored entirely, so nothing is passed on or removed until a
		// reachable status arrives.
		if (NetworkStatus.NotReachable != status) {
			activity.onNetworkStatusChanged(status);

			if (activity.accountManager == null || activity.handler == null) {
			    return;
			}
			
			activity.handler.post(new NetworkReconnectTask(this));
		}
	}
}
