package com.baidu.keepalive.netmonitor;

/**
 * NotReachable is the starting value and the result whenever no network is available.
 */
public enum NetworkType {
    NotReachable,
    TwoG,
    ThreeG,
    Wifi;
}
