/*
 * Runs on the handler's thread to append a page of results to the loader's items and update
 * itemCount. It then sends the append message, sets resultReady and wakes the thread blocked in
 * ListCallbackImpl.onResult.
 */
package com.baidu.gamebox.request;

import java.util.ArrayList;

final class AddResultsRunnable implements Runnable {
    final ListCallbackImpl owner;
    final ArrayList results;

    AddResultsRunnable(ListCallbackImpl owner, ArrayList results) {
        this.owner = owner;
        this.results = results;
    }

    public final void run() {
        this.owner.loader.items.addAll(this.results);
        owner.loader.itemCount = owner.loader.items.size();
        owner.loader.handler.getHandler().sendEmptyMessage(-273874941);
        synchronized (owner.loader.handler) {
            owner.loader.resultReady = true;
            owner.loader.handler.notify();
        }
    }
}
