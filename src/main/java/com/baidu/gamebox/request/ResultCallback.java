package com.baidu.gamebox.request;

import java.util.ArrayList;

/**
 * Receives a page of results together with whether to append or replace, or the error that ended
 * the load.
 */
public interface ResultCallback<I> {
    public abstract void onResult(ArrayList<I> elements, boolean isAppend);

    public abstract void onError(final Exception ex);
}
