/*
 * Runnable posted by LoaderCallback that appends a loaded page to the loader's items, signals the
 * host, then wakes the waiting thread.
 */
package com.baidu.gamebox.loader;

import java.util.ArrayList;

final class AddItemsTask implements Runnable {
    final LoaderCallback outer;
    final ArrayList newItems;

    AddItemsTask(LoaderCallback callback, ArrayList items) {
        outer = callback;
        newItems = items;
    }

    @Override
    public final void run() {
        outer.outer.items.addAll(newItems);
        outer.outer.loadedCount = outer.outer.items.size();
        outer.outer.handler.sendEmptyMessage(-273874941);
        //notify the host to continue
        synchronized (outer.outer.handler) {
            // Setting done under the lock lets a waiter that has not yet started waiting skip the
            // wait.
            outer.outer.done = true;
            outer.outer.handler.notify();
        }
    }
}
