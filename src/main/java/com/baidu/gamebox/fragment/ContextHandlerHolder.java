/*
 * Base holder that keeps the Context and Handler passed in by a subclass and, during construction,
 * obtains an HttpScheduler for that context from SchedulerProvider.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.Handler;

import com.baidu.asynchttp.HttpScheduler;
import com.baidu.asynchttp.SchedulerProvider;

public class ContextHandlerHolder {

    protected Context context = null;
    protected Handler handler = null;
    protected HttpScheduler imageLoader;

    protected ContextHandlerHolder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        imageLoader = SchedulerProvider.getScheduler(this.context);
    }
}
