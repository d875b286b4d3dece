/*
 * Receives parsed list results on the response thread and hands them to the loader's MessageHost
 * thread. onResult posts an AddResultsRunnable or a ReplaceResultsRunnable, then blocks on the
 * MessageHost until that runnable sets resultReady. onError sends one of two messages carrying the
 * exception, chosen by whether a next page was loading.
 */
package com.baidu.gamebox.request;

import com.baidu.gamebox.account.AppListTask;

import java.util.ArrayList;

final class ListCallbackImpl implements ResultCallback {
    final BaseListTask loader;

    ListCallbackImpl(BaseListTask loader) {
        this.loader = loader;
    }

    public final void onResult(ArrayList data, boolean isAppend) {
        if (isAppend) {
            // Cleared before posting, so the check under the lock only passes once this posted
            // runnable has finished.
            this.loader.resultReady = false;
            this.loader.handler.getHandler().post(new AddResultsRunnable(this, data));
            synchronized (this.loader.handler) {
                // Checked under the lock, so a runnable that finished before wait() does not leave
                // this thread waiting; an interrupt also ends the wait.
                if (!this.loader.resultReady)
                    try {
                        this.loader.handler.wait();
                    } catch (InterruptedException e) {
                        // 被中断时不再等待
                    }
            }
        } else {
            // A replacing result marks the list initialized, which startIfIdle requires before it
            // loads further pages.
            this.loader.initialized = true;
            this.loader.resultReady = false;
            this.loader.handler.getHandler().post(new ReplaceResultsRunnable(this, data));
            synchronized (this.loader.handler) {
                if (!this.loader.resultReady)
                    try {
                        this.loader.handler.wait();
                    } catch (InterruptedException e) {
                        // 被中断时不再等待
                    }
            }
        }
    }

    public final void onError(Exception ex) {
        if (this.loader.isLoading()) {
            // For AppListTask, every error except NetworkException ends paging.
            if (((this.loader instanceof AppListTask)) && (!(ex instanceof NetworkException))) {
                this.loader.markNoMore();
            }
            this.loader.handler.obtainMessage(-273874940, ex).sendToTarget();
        } else {
            if (((this.loader instanceof AppListTask)) && (!(ex instanceof NetworkException))) {
                this.loader.markNoMore();
            }
            this.loader.handler.obtainMessage(-273874942, ex).sendToTarget();
        }
    }

}
