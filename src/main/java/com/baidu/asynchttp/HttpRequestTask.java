/*
 * Pairs an HttpUriRequest with the ResponseListener to be notified, plus per-request connect and
 * read timeouts that default to 15 seconds each. WorkerThread reads these values through the
 * getters when it builds its client. Two static helpers also live here: one builds a list of
 * common request parameters, and the other picks a timeout from the current network type.
 */
package com.baidu.asynchttp;

import android.content.Context;

import com.baidu.asynchttp.network.NetworkMonitor;
import com.baidu.asynchttp.network.NetworkMonitorFactory;
import com.baidu.asynchttp.network.NetworkStatus;
import com.baidu.vslib.util.Constants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * 封装HttpUriRequest 和 ResponseListener 两个类
 * 
 */
public class HttpRequestTask {
    protected HttpUriRequest request = null;
    /**
     * Both timeouts are in milliseconds. WorkerThread passes them to
     * HttpConnectionParams.setConnectionTimeout and setSoTimeout.
     */
    protected int connectTimeout = 15 * 1000; // connect timeout
    protected int socketTimeout = 15 * 1000; // read timeout
    protected ResponseListener listener = null;
    protected boolean completed = false;
    
    /**
     * Leaves request null. HttpScheduler.submit returns false for a task whose request is null, so
     * the request field must be set before submitting.
     */
    public HttpRequestTask() {
        
    }
    
    public HttpRequestTask(HttpUriRequest p_request,
            ResponseListener p_listener) {
        this.request = p_request;
        this.listener = p_listener;
    }
    
    /**
     * Overrides the 15-second defaults. Values are in milliseconds.
     */
    public HttpRequestTask(HttpUriRequest p_request,
            ResponseListener p_listener,
            int connectTimeout, int socketTimeout) {
        this.request = p_request;
        this.listener = p_listener;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }
    
    // getters
    
    /**
     * <p>Returns the <code>ResponseListener</code> associated with this task.</p>
     * 
     * @return the <code>ResponseListener</code> that will be notified of
     *     the progress of the task as it executes.
     */
    public ResponseListener getListener() {
        return this.listener;
    }
    
    /**
     * <p>Returns the <code>HttpUriRequest</code> that this task performs.</p>
     * 
     * @return the task's <code>HttpUriRequest</code>.
     */
    public HttpUriRequest getRequest() {
        return this.request;
    }
    
    public final int getConnectTimeout() {
        return connectTimeout;
    }
    
    public final int getSocketTimeout() {
        return socketTimeout;
    }
    
    // helper,utility
    public static ArrayList<NameValuePair> buildCommonParams(Context p_context,
            String p_appname) {
        // Adds, in order, reqtype, appname, appver, channel and cuid. Only appname comes from the
        // caller.
        ArrayList<NameValuePair> headParamList = new ArrayList<NameValuePair>();
        
        headParamList.add(new BasicNameValuePair("reqtype", "android"));
        headParamList.add(new BasicNameValuePair("appname", p_appname));
        headParamList.add(new BasicNameValuePair("appver", Integer
                .toString(Constants.appVersionCode)));
        headParamList.add(new BasicNameValuePair("channel",
                Constants.CHANNEL_ID));
        headParamList.add(new BasicNameValuePair("cuid", com.baidu.mobstat.b
                .c(p_context)));
        return headParamList;
    }
    
    /**
     * 根据当前的接入点类型，设置网络的超时时间
     * 
     * @param context
     * @return
     */
    public static int timeoutForCurrentNetwork(Context context) {
        // Asks the network monitor for the current connection type and maps it to milliseconds:
        // Wifi gives 10000, ThreeG gives 15000, TwoG gives 30000.
        NetworkStatus connType = ((NetworkMonitor) NetworkMonitorFactory.getMonitor(context)).detectNetworkType();
        int timeout = 0;
        if (connType == NetworkStatus.Wifi) {
            // 10 seconds
            timeout = 10 * 1000;
        } else if (connType == NetworkStatus.ThreeG) {
            // 15 seconds used normally.
            timeout = 15 * 1000;
        } else if (connType == NetworkStatus.TwoG) {
            // 30 seconds used normally.
            timeout = 30 * 1000;
        } else {
            // Every other status falls through to 1 second.
            timeout = 1000;
        }
        
        return timeout;
    }
}
