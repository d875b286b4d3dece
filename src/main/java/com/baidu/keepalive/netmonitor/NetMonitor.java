package com.baidu.keepalive.netmonitor;

/**
 * Declares no members; getInstance and create return monitors through this type.
 */
public interface NetMonitor
{

}
