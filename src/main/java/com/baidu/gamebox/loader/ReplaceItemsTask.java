/*
 * Runnable posted by LoaderCallback that replaces the loader's items with a freshly loaded first
 * page, then wakes the waiting thread.
 */
package com.baidu.gamebox.loader;

import java.util.ArrayList;

final class ReplaceItemsTask implements Runnable {
    final LoaderCallback outer;
    final ArrayList newItems;

    ReplaceItemsTask(LoaderCallback callback, ArrayList items) {
        outer = callback;
        newItems = items;
    }

    @Override
    public final void run() {
        outer.outer.items.clear();
        outer.outer.items.addAll(newItems);
        // Only a non-empty page updates loadedCount and lastLoadTime. An empty page leaves the
        // list cleared and sends a different message code.
        if (newItems.size() > 0) {
            outer.outer.loadedCount = outer.outer.items.size();
            outer.outer.handler.sendEmptyMessage(-273874943);
            outer.outer.lastLoadTime = System.currentTimeMillis();
        } else {
            outer.outer.handler.sendEmptyMessage(-273874939);
        }
        //notify the host to continue
        synchronized (outer.outer.handler) {
            outer.outer.done = true;
            outer.outer.handler.notify();
        }
    }
}
