/*
 * Base for the HTTP tasks in this package: subclasses build the request and parse the response,
 * while a ResponseHandler created per request passes outcomes to a RequestListener, falling back
 * to a do-nothing listener when none is given.
 */
package com.baidu.gamebox.f.request;

import android.content.Context;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.keepalive.HttpTask;

import org.apache.http.HttpResponse;

public abstract class BaseRequest extends HttpTask {
    protected Context appContext = GameBoxApplication.getInstance2()
            .getApplicationContext();

    private RequestListener defaultListener = new NoopListener(this);

    RequestListener listener;

    private BaseRequest() {
        appContext = GameBoxApplication.getInstance2()
                .getApplicationContext();
        callback = new ResponseHandler(this);
    }

    public BaseRequest(RequestListener listener) {
        this();
        if (listener != null) {
            this.listener = listener;
        } else {
            // defaultListener is already set here, because field initializers run inside the
            // chained private constructor.
            this.listener = defaultListener;
        }
    }

    public abstract boolean parseResponse(HttpResponse hrsp);
}
