/*
 * Network kinds a monitor can report: none, 2G, 3G or Wi-Fi.
 */
package com.baidu.asynchttp.network;

public enum NetworkStatus {
    NotReachable,
    TwoG,
    ThreeG,
    Wifi;
}
