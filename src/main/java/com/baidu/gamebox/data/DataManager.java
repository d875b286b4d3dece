/*
 * Keeps a process-wide record of the device's local IP addresses and DNS servers, refreshed
 * whenever the network monitor reports a reachable network. Construction registers a
 * NetworkChangeListener, which queues a RefreshNetworkRunnable on the shared single-thread
 * executor. That runnable calls loadNetworkInfo, so refreshes run one at a time, off the thread
 * that saw the change.
 */
package com.baidu.gamebox.data;

import com.baidu.asynchttp.network.NetworkMonitor;
import com.baidu.asynchttp.network.NetworkMonitorFactory;
import com.baidu.asynchttp.network.NetworkStatusListener;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.Logger;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataManager {
    private static final String TAG = DataManager.class.getSimpleName();

    /** 单例 **/
    private static volatile DataManager instance = null;

    /** 网络监视 **/
    private NetworkStatusListener listener = null;

    /** 网络监控 **/
    NetworkMonitor netMonitor;

    /** 线程池 **/
    static ThreadPoolExecutor executor;

    /**
     * 本机IP集合
     */
    private List<String> localIps;

    private List<String> dnsServers;

    /**
     * Double-checked locking: the volatile field ensures a thread that skips the lock still sees a
     * fully built instance.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DataManager() {
        listener = new NetworkChangeListener(this);
        netMonitor = (NetworkMonitor) NetworkMonitorFactory.getMonitor(GameBoxApplication.getInstance2());
        netMonitor.registerListener(listener);
        // One core thread and an unbounded queue, so refreshes run in arrival order and never at
        // the same time.
        executor = new ThreadPoolExecutor(1, 1, 600, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public final void loadNetworkInfo() {
        // If a lookup throws, the exception is only logged and the lists keep their earlier
        // values; if only the DNS lookup fails, localIps has already been updated.
        try {
            localIps = CommonUtils.getLocalIpAddresses();
            dnsServers = CommonUtils.getDnsServers(GameBoxApplication.getInstance2());
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Returns null until loadNetworkInfo has completed once, since the constructor does not load
     * the lists.
     */
    public final List<String> getLocalIps() {
        return localIps;
    }

    public final List<String> getDnsServers() {
        return dnsServers;
    }
}
