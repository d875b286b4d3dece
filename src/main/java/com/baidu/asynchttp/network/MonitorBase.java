package com.baidu.asynchttp.network;

/**
 * Empty base type; NetworkMonitorFactory is its only shown subclass.
 */
public class MonitorBase
{
}
