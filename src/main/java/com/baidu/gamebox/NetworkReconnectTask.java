/*
 * Runnable that NetworkStateListener posts once the network is reachable. It removes the
 * activity's network listener from its account manager.
 */
package com.baidu.gamebox;

/**
 * 主线程注销网络监听器
 */
final class NetworkReconnectTask implements Runnable {
    final NetworkStateListener listener;

    NetworkReconnectTask(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.accountManager.unregisterListener(listener.activity.networkListener);
    }
}
