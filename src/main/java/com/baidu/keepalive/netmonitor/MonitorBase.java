package com.baidu.keepalive.netmonitor;

/**
 * Empty base type; MonitorFactory is its only shown subclass.
 */
public class MonitorBase
{
}
