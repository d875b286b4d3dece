/*
 * Process-wide entry point for submitting BaseListTask requests. start reloads a list from the
 * beginning. startIfIdle fetches the next page only when the list is initialized and still has
 * more. Both refuse a loader that already has a request in flight. Each submit builds the
 * HttpRequestTask with the shared HttpResponseHandler, records it in pendingTasks and passes it to
 * the scheduler. Any failure to build or submit is reported to the loader's callback as a
 * TaskFailedException.
 */
package com.baidu.gamebox.request;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.SchedulerProvider;

import java.util.concurrent.ConcurrentHashMap;

public final class RequestManager {
    private static RequestManager instance;

    /**
     * Maps each in-flight request to its loader; HttpResponseHandler removes the entry once the
     * result has been delivered.
     */
    ConcurrentHashMap<HttpRequestTask, BaseListTask<?>> pendingTasks;

    private HttpResponseHandler responseHandler = new HttpResponseHandler(this, (byte) 0);

    private RequestManager() {
        pendingTasks = new ConcurrentHashMap<HttpRequestTask, BaseListTask<?>>();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public final boolean start(Context context, BaseListTask<?> task) {
        if (task == null) {
            return false;
        }

        if (isPending(task)) {
            return false;
        }

        boolean submitted = false;

        // The refresh state is set before sending because handleHttpResult reads it to choose
        // between replace and append.
        task.stopLoading();
        submitted = submitRequest(context, task);

        if (!submitted) {
            ResultCallback<?> callback = task.getCallback();
            callback.onError(new TaskFailedException());
        }

        return submitted;
    }

    public final boolean startIfIdle(Context context, BaseListTask<?> task) {
        if (task == null) {
            return false;
        }

        if (isPending(task)) {
            return false;
        }

        boolean submitted = false;

        // No next page is fetched before the first load completes or after the server reports no
        // more; this returns false without calling the callback.
        if (!task.isInitialized() || !task.hasMore()) {
            return false;
        }
        task.startLoading();
        submitted = submitRequest(context, task);

        if (!submitted) {
            ResultCallback<?> callback = task.getCallback();
            callback.onError(new TaskFailedException());
        }

        return submitted;
    }

    private boolean submitRequest(Context context, BaseListTask<?> task) {
        boolean submitted = false;

        HttpRequestTask request = task.buildRequest(responseHandler);

        if (request == null) {
            return false;
        }
        // Registered before submit so that a response delivered at once still finds its loader;
        // removed again if the scheduler rejects the request.
        pendingTasks.put(request, task);
        
        submitted = SchedulerProvider.getScheduler(context).submit(request);
        if (!submitted) {
            pendingTasks.remove(request);
        }

        return submitted;
    }

    private boolean isPending(BaseListTask<?> task) {
        // containsValue scans every entry, so this check grows linearly with the number of pending
        // requests.
        return pendingTasks.containsValue(task);
    }

}
