/*
 * Keeps one shared registry of in-flight list requests, mapping each submitted HTTP task to the
 * loader that built it. startLoad begins a full reload and loadIfNeeded fetches a further page;
 * both go through doSend. ResponseHandler later looks the task up here, hands the result to the
 * loader and removes the entry, which lets that loader start again.
 */
package com.baidu.gamebox.loader;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.SchedulerProvider;

import java.util.concurrent.ConcurrentHashMap;

/**
 * LoaderManager provides a global point to hanlder loaders.
 */
public final class LoaderManager {
    private static LoaderManager instance = null;;

    ConcurrentHashMap<HttpRequestTask, ListLoader<?>> pendingTasks;
    private ResponseHandler responseHandler;

    private LoaderManager() {
        super();
        responseHandler = new ResponseHandler(this);
        pendingTasks = new ConcurrentHashMap<HttpRequestTask, ListLoader<?>>();
    }

    public synchronized static LoaderManager getInstance() {
        if (instance == null) {
            instance = new LoaderManager();
        }
        return instance;
    }

    /**
     * Start load data for <code>loader</code>.
     */
    public final boolean startLoad(Context context, ListLoader<?> loader) {
        // A loader with any pending request is refused, which drops duplicate requests.
        if ((loader == null) || isPending(loader)) {
            return false;
        }

        // Resets loadState and loadedCount so the response is handled as a replacement, not an
        // append.
        loader.finishLoading();
        boolean result = doSend(context, loader);
        if (!result) {
            loader.getCallback().onError(new LoadCancelledException());
        }
        return result;
    }

    /**
     * Start load data if needed for <code>loader</code>.
     */
    public final boolean loadIfNeeded(Context context, ListLoader<?> loader) {
        // Paging needs a finished first load and a last page that was not empty.
        if ((loader == null) || isPending(loader) || !loader.hasLoadedOnce()
                || !loader.hasMoreItems()) {
            return false;
        }

        loader.startLoading();
        boolean result = doSend(context, loader);
        if (!result) {
            loader.getCallback().onError(new LoadCancelledException());
        }
        return result;
    }

    /**
     * Send request to server or CDN.
     */
    private boolean doSend(Context context, ListLoader<?> loader) {
        HttpRequestTask request = loader.buildRequest(responseHandler);
        if (request == null) {
            return false;
        }
        // The task is registered before it is submitted, so a response that arrives at once can
        // find its loader. The entry is removed again if the scheduler rejects the task.
        pendingTasks.put(request, loader);
        boolean result = SchedulerProvider.getScheduler(context).submit(request);
        if (!result) {
            pendingTasks.remove(request);
        }
        return result;
    }

    /**
     * Whether the loader is still pending.
     */
    private boolean isPending(ListLoader<?> loader) {
        return pendingTasks.containsValue(loader);
    }
}
