/*
 * Runs on the handler's thread to replace the loader's items with a refresh result. A non-empty
 * result updates itemCount and lastLoadTime and sends one message; an empty result sends another.
 * It then wakes the thread waiting in ListCallbackImpl.onResult.
 */
package com.baidu.gamebox.request;

import java.util.ArrayList;

final class ReplaceResultsRunnable implements Runnable {
    final ListCallbackImpl owner;
    final ArrayList results;

    ReplaceResultsRunnable(ListCallbackImpl owner, ArrayList results) {
        this.owner = owner;
        this.results = results;
    }

    public final void run() {
        this.owner.loader.items.clear();
        this.owner.loader.items.addAll(this.results);
        if (results.size() > 0) {
            owner.loader.itemCount = owner.loader.items.size();
            owner.loader.handler.getHandler().sendEmptyMessage(-273874943);
            owner.loader.lastLoadTime = System.currentTimeMillis();
        } else {
            owner.loader.handler.getHandler().sendEmptyMessage(-273874939);
        }

        // resultReady is set under the same lock the waiter checks, so the wake-up cannot be
        // missed.
        synchronized (owner.loader.handler) {
            owner.loader.resultReady = true;
            owner.loader.handler.notify();
        }
    }
}
