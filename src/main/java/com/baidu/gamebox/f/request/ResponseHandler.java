/*
 * Bridges HttpTask callbacks to one BaseRequest: it marks the request running on start, runs its
 * parseResponse on a response, forwards errors to its listener, and clears the running flag after
 * either outcome.
 */
package com.baidu.gamebox.f.request;

import com.baidu.keepalive.FetchResponse;
import com.baidu.keepalive.HttpCallback;
import com.baidu.keepalive.HttpTask;

import org.apache.http.HttpResponse;

final class ResponseHandler implements HttpCallback {

    final BaseRequest request;

    ResponseHandler(BaseRequest request) {
        this.request = request;
    }

    @Override
    public final void onStart() {
        request.setRunning(true);
    }

    @Override
    public final void onResponse(HttpTask request,
            HttpResponse hrsp) {
        // Only a successful parse notifies the listener, through onStart; a failed parse has
        // already reported its error through getCallback.
        if (this.request.parseResponse(hrsp)) {
            if (this.request.listener != null) {
                this.request.listener.onStart();
            }
        }
        this.request.setRunning(false);
    }

    @Override
    public final void onError(HttpTask request,
            FetchResponse error,
            Exception e) {
        if (this.request.listener != null) {
            this.request.listener.onError(error);
        }
        this.request.setRunning(false);
    }

}
