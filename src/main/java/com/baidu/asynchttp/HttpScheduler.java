package com.baidu.asynchttp;

import android.content.Context;

import com.baidu.asynchttp.network.NetworkMonitor;
import com.baidu.asynchttp.network.NetworkMonitorFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Simple asynchronous thread-based scheduler for HTTP requests. The scheduler
 * maintains a queue of requests to be performed, and makes them available to a
 * pool of worker threads automatically.
 * 
 */
public class HttpScheduler {
    static final String TAG = HttpScheduler.class.getSimpleName();
    Context context = null;
    NetworkMonitor networkMonitor;
    
    // configuration, default
    private int poolSize = 2; // 2 threads
    
    ArrayList<HttpRequestTask> pendingRequests;
    ArrayList<WorkerThread> workers;
    
    HttpScheduler(Context context) {
        pendingRequests = new ArrayList<HttpRequestTask>();
        workers = new ArrayList<WorkerThread>();
        this.context = context;
        
        poolSize = 5;
        networkMonitor = (NetworkMonitor) NetworkMonitorFactory.getMonitor(context);
        // create worker thread pool
        for (int i = 0; i < poolSize; i++) {
            workers.add(new WorkerThread(this));
        }
    }
    
    final boolean isContextAvailable() {
        return context != null;
    }
    
    /**
     * Submit a task to be executed.
     * 
     * @param p_request The task to be executed.
     * @return true if the task was submitted successfully, false otherwise
     */
    public final boolean submit(HttpRequestTask p_request) {
        boolean submit_result = false;
        
        // add the task to the queue
        if (p_request != null && p_request.getRequest() != null)
            submit_result = true;
            
        if (submit_result) {
            // submit task
            if (true) {
                // add the request to the front of the queue
                synchronized (this.pendingRequests) {
                    pendingRequests.add(0, p_request);
                }
                
                /**
                 * Since we keep workers even when all connection is pending,
                 * make sure there is a first available worker
                 */
                synchronized (workers) {
                    Iterator<WorkerThread> iterator = workers.iterator();
                    
                    while (iterator.hasNext()) {
                        WorkerThread workerThread = iterator.next();
                        if (!workerThread.isBusy()) {
                            workerThread.markBusy();
                            workerThread.start();
                            break;
                        }
                    }
                }
                
                submit_result = true;
            }
        }
        return submit_result;
    }
}
