/*
 * Receives completion events for requests submitted by LoaderManager. It finds the owning loader
 * through pendingTasks, passes it either the response body or an error, and then removes the entry
 * so the loader may load again.
 */
package com.baidu.gamebox.loader;

import com.baidu.asynchttp.ErrorType;
import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Timing;
import com.baidu.gamebox.util.Utils;

import java.io.IOException;

import org.apache.http.HttpResponse;

final class ResponseHandler implements ResponseListener {
    final LoaderManager manager;

    ResponseHandler(LoaderManager outer) {
        manager = outer;
    }

    public final void onStart() {
    }

    @Override
    public final void onResponse(HttpRequestTask request, HttpResponse response) {
        ListLoader loader = manager.pendingTasks.get(request);
        // A task missing from the map is dropped without any callback.
        if (loader == null) {
            Logger.error("ModelMsgCenter", "Task not found in mModelMap, is it be canceled?.");
            return;
        }
        ResultCallback callback = loader.getCallback();
        // The Timing fields record when reading and handling start and end.
        Timing.startTime = System.currentTimeMillis();
        try {
            String content = Utils.readResponseBody(response);
            // Parsing and the blocking result delivery both happen here, so the loader stays
            // pending until the UI thread has applied the items.
            loader.handleHttpResult(content);
        } catch (Exception e) {
            Logger.warn("ModelMsgCenter", "onCallBack:Exception ", e);
            if (callback != null) {
                callback.onError(e);
            }
        }
        Timing.endTime = System.currentTimeMillis();
        manager.pendingTasks.remove(request);
    }

    @Override
    public final void onError(HttpRequestTask request, ErrorType error, Exception exception) {
        ListLoader loader = manager.pendingTasks.get(request);
        if (loader == null) {
            return;
        }
        ResultCallback callback = loader.getCallback();
        if (callback == null) {
            manager.pendingTasks.remove(request);
            return;
        }
        // instanceof is false for null, so a missing exception is reported as a plain IOException.
        // Network errors are wrapped as NetworkException.
        if (exception instanceof Exception) {
            if (error == ErrorType.NET_EXCEPTION) {
                callback.onError(new NetworkException());
            } else {
                callback.onError(exception);
            }
        } else {
            callback.onError(new IOException());
        }
        manager.pendingTasks.remove(request);
    }
}
