/*
 * Delivers a ListLoader's results and errors to the UI thread. Results are applied by a posted
 * task while the calling thread blocks until it finishes, and errors become host messages.
 */
package com.baidu.gamebox.loader;

import com.baidu.gamebox.util.Logger;

import java.util.ArrayList;

final class LoaderCallback implements ResultCallback {
    final ListLoader outer;

    LoaderCallback(ListLoader parent) {
        outer = parent;
    }

    @Override
    public final void onResult(ArrayList items, boolean append) {
        // append mirrors isLoading, which only loadIfNeeded sets. So a further page is added to
        // the list, while a page requested by startLoad replaces it.
        if (append) {
            // Append new items in main ui thread.
            AddItemsTask task = new AddItemsTask(this, items);
            outer.done = false;
            outer.handler.getHandler().post(task);
            synchronized (outer.handler) {
                // Checking done under the lock covers the case where the task ran before this
                // thread reached wait. The caller must not be the thread that runs posted tasks,
                // or it would wait forever.
                if (!outer.done) {
                    try {
                        outer.handler.wait();
                    } catch (InterruptedException e) {
                        Logger.warn(ListLoader.TAG, "", e);
                    }
                }
            }
        } else {
            // Replace items in main ui thread.
            outer.loadedOnce = true;
            ReplaceItemsTask task = new ReplaceItemsTask(this, items);
            outer.done = false;
            outer.handler.getHandler().post(task);
            synchronized (outer.handler) {
                if (!outer.done) {
                    try {
                        outer.handler.wait();
                    } catch (InterruptedException e) {
                        Logger.warn(ListLoader.TAG, "", e);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(Exception error) {
        // While isLoading is set, errors go out with one message code; otherwise they use another.
        if (outer.isLoading()) {
            outer.handler.obtainMessage(-273874940, error).sendToTarget();
        } else {
            outer.handler.obtainMessage(-273874942, error).sendToTarget();
        }
    }
}
