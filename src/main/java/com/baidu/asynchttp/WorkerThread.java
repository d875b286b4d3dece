package com.baidu.asynchttp;

import com.baidu.gamebox.util.Logger;
import com.baidu.vslib.util.PerformanceTracker;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Worker thread for the {@link HttpScheduler}. Executes HTTP requests in
 * response to calls to {@link HttpScheduler#submit(HttpRequestTask)},
 * responding appropriately to appropriate listeners and creating new tasks to
 * replace itself when it is stopped.
 * </p>
 * 
 */
final class WorkerThread extends Thread {
    
    private HttpParams httpParams;
    private DefaultHttpClient httpClient;
    final HttpScheduler scheduler;
    private HttpRequestTask currentRequest = null;
    
    private volatile boolean busy = false; // busy flag
    private volatile boolean stopRequested = false;
    private volatile boolean abortRequested = false;
    
    WorkerThread(HttpScheduler p_scheduler) {
        this.scheduler = p_scheduler;
    }
    
    /**
     * <p>
     * The body of the worker thread. The code here is typical of a worker
     * thread which consumes tasks from a queue.
     * </p>
     * <p>
     * The worker thread gets tasks sequentially from the shared work queue,
     * performs them and notifies the listener (if any) that the respective task
     * was successful. If some exception prevented the task from completing, the
     * listener is notified of the error as appropriate.
     * </p>
     * 
     * <p>
     * When there are no more tasks in the queue, the worker thread gets
     * terminated and a new instance is created in its place in order to keep
     * the queue serviced.
     * </p>
     * 
     * @see java.lang.Thread#run()
     */
    public final void run() {
        
        // keep cycling while there are still requests in the pending queue
        while (!stopRequested) {
            // look for a task
            synchronized (this.scheduler.pendingRequests) {
                if (this.scheduler.pendingRequests.size() > 0) {
                    this.currentRequest = this.scheduler.pendingRequests
                            .remove(0);
                } else {
                    // there weren't any more tasks in the queue, so terminate
                    break;
                }
            }
            
            ResponseListener currentListener = currentRequest.getListener();
            
            // only carry out the request while the network is connected
            if (scheduler.networkMonitor != null
                    && scheduler.networkMonitor.isConnected()) {
                String pt_label = String.format("httpScheduler.run(%d)",
                        Thread.currentThread().getId());
                
                HttpResponse response = null;
                try {
                    // try/catch so if there's an uncaught exception from the
                    // request, at least don't choke completely and lose all
                    // threads..
                    try {
                        // Timing hook
                        PerformanceTracker.getInstance().mark(pt_label);
                        
                        // build http client and execute request.
                        HttpRequestTask httpRequestTask = this.currentRequest;
                        // create a client
                        this.httpParams = new BasicHttpParams();
                        HttpProtocolParams.setVersion(this.httpParams,
                                HttpVersion.HTTP_1_1);
                        HttpProtocolParams.setContentCharset(this.httpParams,
                                "utf-8");
                        
                        // set timeouts
                        int connectTimeout = httpRequestTask.getConnectTimeout();
                        int soTimeout = httpRequestTask.getSocketTimeout();
                        HttpConnectionParams.setConnectionTimeout(
                                this.httpParams, connectTimeout);
                        HttpConnectionParams.setSoTimeout(this.httpParams,
                                soTimeout);
                        HttpClientParams.setCookiePolicy(this.httpParams,
                                CookiePolicy.BROWSER_COMPATIBILITY);
                        // apply proxy settings, current access point name
                        HttpUtils.applyProxy(scheduler.context,
                                this.httpParams);
                        this.httpClient = new DefaultHttpClient(this.httpParams);
                        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(
                                3, true);
                        this.httpClient
                                .setHttpRequestRetryHandler(retryHandler);
                        HttpUriRequest httpRequest = httpRequestTask
                                .getRequest();
                        httpRequest.addHeader("Accept-Encoding", "gzip");
                        httpRequest.addHeader("User-Agent",
                                "gamebox_android_phone");
                        response = this.httpClient.execute(httpRequest);
                        
                        // give the response to the listener if there is one
                        if (currentListener != null) {
                            // pass control to the listener for handling
                            if (!stopRequested && !abortRequested)
                                currentListener.onResponse(this.currentRequest,
                                        response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(HttpScheduler.TAG, "AsyncConnectThread.error: "
                                + e.toString());
                        
                        if (currentListener != null && !stopRequested
                                && !abortRequested)
                            currentListener.onError(this.currentRequest,
                                    ErrorType.UNKNOW_EXCEPTION, e);
                    }
                    
                } finally {
                    // Timing hook
                    PerformanceTracker.getInstance().stop(pt_label);
                    PerformanceTracker.getInstance().report(pt_label);
                    
                    // close the connection
                    try {
                        if (response != null && response.getEntity() != null) {
                            response.getEntity().consumeContent();
                        }
                        
                        if (this.httpClient != null)
                            this.httpClient.getConnectionManager().shutdown();
                    } catch (Exception e) {
                        ;
                    }
                }
            } else {
                if (currentListener != null) {
                    currentListener.onError(this.currentRequest,
                            ErrorType.NET_EXCEPTION, new Exception(
                                    "network is disconnected!"));
                }
            }
            
            this.abortRequested = false;
            this.currentRequest = null;
        }
        
        synchronized (this.scheduler.workers) {
            this.scheduler.workers.remove(this);
            // create a new thread to replace this one in the worker list
            this.scheduler.workers.add(new WorkerThread(this.scheduler));
        }
        
        busy = false;
        this.stopRequested = false;
    }
    
    public final void markBusy() {
        busy = true;
    }
    
    public final boolean isBusy() {
        return busy;
    }
    
}
