/*
 * Gives subclasses a stored context and handler, plus the HttpScheduler that SchedulerProvider
 * returns for that same context.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.Handler;

import com.baidu.asynchttp.HttpScheduler;
import com.baidu.asynchttp.SchedulerProvider;

public class BaseHelper {
    protected Context context = null;
    protected Handler handler = null;
    protected HttpScheduler loader;

    protected BaseHelper(Context ctx, Handler handler) {
        this.context = ctx;
        this.handler = handler;
        // The scheduler is looked up from the context passed in, so it is fixed for the helper's
        // lifetime.
        loader = SchedulerProvider.getScheduler(this.context);
    }

}
