/*
 * Checked exception that NetworkMonitor's public no-argument constructor throws while no monitor
 * has yet been built from a Context.
 */
package com.baidu.asynchttp.network;

public final class MonitorNotCreatedException extends Exception
{
    final NetworkMonitor monitor;
    
    public MonitorNotCreatedException(NetworkMonitor monitor)
    {
        super("moniter has not created, you should creat Monitor use MonitorFactory.createInterface(Context) first!");
        this.monitor = monitor;
    }

}
