/*
 * Tracks whether the device is offline, on Wi-Fi, or on a mobile network classed as 2G or 3G, and
 * passes changes on to listeners. The Context constructor stores the first monitor in the static
 * instance. While instanceCount is still zero it also registers a ConnectivityReceiver, which
 * calls detectNetworkType and updates networkType and the listeners. The public constructor works
 * only after that: it copies the first monitor's TelephonyManager and otherwise throws
 * MonitorNotCreatedException. Both constructors increment instanceCount and seed networkType by
 * detecting once.
 */
package com.baidu.asynchttp.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.baidu.gamebox.util.NetworkUtil;

import java.util.ArrayList;

public final class NetworkMonitor implements ConnectivityService {
    private static NetworkMonitor instance = null;
    /**
     * Counts monitors built by either constructor; the broadcast receiver is registered only while
     * it is still zero.
     */
    private static volatile int instanceCount = 0;

    private WifiManager wifiManager = null;
    private TelephonyManager telephonyManager = null;
    private Context context = null;
    private ConnectivityReceiver receiver = null;
    /**
     * Guarded by its own lock in registerListener, unregisterListener and
     * ConnectivityReceiver.onReceive.
     */
    ArrayList<NetworkStatusListener> listeners = new ArrayList<NetworkStatusListener>();
    /**
     * Starts as NotReachable and is overwritten by detection in each constructor and by the
     * receiver on a change.
     */
    NetworkStatus networkType = NetworkStatus.NotReachable;

    public NetworkMonitor() throws MonitorNotCreatedException {
        synchronized (this) {
            if (null == instance) {
                throw new MonitorNotCreatedException(this);
            }
            // Only the telephony manager is taken from the shared monitor, because
            // detectNetworkType needs it for mobile connections.
            telephonyManager = instance.telephonyManager;
            ++instanceCount;
            networkType = detectNetworkType();
        }
    }

    NetworkMonitor(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        synchronized (this) {
            if (null == instance) {
                instance = this;
            }
        }
        if (instanceCount == 0) {
            IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            receiver = new ConnectivityReceiver(this, (byte) 0);
            this.context.registerReceiver(receiver, localIntentFilter);
        }
        ++instanceCount;
        networkType = detectNetworkType();
    }

    public static NetMonitor getInstance() {
        return instance;
    }

    public final NetworkStatus getNetworkStatus() {
        return networkType;
    }

    public final void registerListener(NetworkStatusListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each listener is called at most once
            // per change.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void unregisterListener(NetworkStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the utility's availability check directly, independent of the cached networkType.
     */
    public final boolean isConnected() {
        boolean result;
        if (NetworkUtil.isNetworkAvailable()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Checks availability first, then Wi-Fi, and asks TelephonyManager for its type code only for
     * a mobile connection. Example: available, not Wi-Fi, code 3 gives ThreeG; code 1 gives TwoG.
     */
    public final NetworkStatus detectNetworkType() {
        NetworkStatus status = NetworkStatus.NotReachable;
        if (!NetworkUtil.isNetworkAvailable()) {
            status = NetworkStatus.NotReachable;
        } else if (NetworkUtil.isWifi()) {
            status = NetworkStatus.Wifi;
        } else {
            // map the telephony network type codes onto 2G / 3G
            int net_type = telephonyManager.getNetworkType();
            switch (net_type) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                status = NetworkStatus.TwoG;
                break;

            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
                status = NetworkStatus.ThreeG;
                break;

            // Any code outside both lists, such as 20, also counts as TwoG.
            default:
                status = NetworkStatus.TwoG;
                break;
            }
        }
        return status;
    }
}
