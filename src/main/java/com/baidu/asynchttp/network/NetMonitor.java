/*
 * Interface with no methods; NetworkMonitor.getInstance declares it as its return type.
 */
package com.baidu.asynchttp.network;

public interface NetMonitor
{

}
