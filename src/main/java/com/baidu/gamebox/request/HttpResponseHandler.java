/*
 * Receives each HTTP result for requests submitted by RequestManager and routes it to the
 * BaseListTask recorded for that request in pendingTasks. A response body goes to
 * handleHttpResult. The exception is AppListTask requests answered with 404 or 401, which report
 * an HttpStatusException. A transport error becomes a NetworkException when it is NET_EXCEPTION,
 * and is passed on unchanged otherwise. Each path that finds its loader removes the mapping
 * afterwards, which lets that loader be started again.
 */
package com.baidu.gamebox.request;

import com.baidu.asynchttp.ErrorType;
import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.account.AppListTask;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;

final class HttpResponseHandler implements ResponseListener {
    final RequestManager manager;

    private HttpResponseHandler(RequestManager manager) {
        this.manager = manager;
    }

    HttpResponseHandler(RequestManager manager, byte b) {
        this(manager);
    }

    @Override
    public void onResponse(HttpRequestTask task, HttpResponse response) {
        BaseListTask<?> loader = this.manager.pendingTasks.get(task);
        // A missing entry means the request is no longer tracked, so the result is dropped with no
        // callback.
        if (loader == null) {
            Logger.debug("ModelMsgCenter", "Task not found in mModelMap, is it be canceled?.");
            return;
        }

        ResultCallback<?> success = loader.getCallback();
        // Parsing runs on the delivering thread and can block inside ListCallbackImpl until the
        // handler thread has applied the results.
        try {
            if (loader instanceof AppListTask) {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 404 || statusCode == 401) {
                    success.onError(new HttpStatusException(statusCode));
                } else {
                    String body = CommonUtils.readResponseBody(response);
                    loader.handleHttpResult(body);
                }
            } else {
                String body = CommonUtils.readResponseBody(response);
                loader.handleHttpResult(body);
            }

        } catch (Exception e) {
            // Failures while reading or parsing, and exceptions thrown by the callback itself, are
            // reported through onError.
            if (success != null) {
                success.onError(e);
            }
        }
        // Removal comes after the callback, so isPending keeps rejecting new starts for this
        // loader until its results are applied.
        this.manager.pendingTasks.remove(task);
    }

    @Override
    public void onError(HttpRequestTask task, ErrorType type, Exception e) {
        BaseListTask<?> loader = this.manager.pendingTasks.get(task);
        if (loader == null) {
            return;
        }

        ResultCallback<?> success = loader.getCallback();
        if (success != null) {
            Exception exception = e;
            if (exception instanceof Exception) {
                // NET_EXCEPTION is replaced by NetworkException, which ListCallbackImpl exempts
                // from ending paging for AppListTask.
                if (type == ErrorType.NET_EXCEPTION)
                    // network error
                    success.onError(new NetworkException());
                else {
                    success.onError(exception);
                }
            } else {
                success.onError(new IOException());
            }
        }

        this.manager.pendingTasks.remove(task);
    }

}
