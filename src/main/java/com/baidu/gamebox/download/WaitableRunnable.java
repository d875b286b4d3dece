/*
 * Base Runnable whose run does nothing unless overridden. signal sets finished and wakes one
 * thread waiting on lock.
 */
package com.baidu.gamebox.download;

public class WaitableRunnable implements Runnable {
    public Object lock = new Object();
    private Boolean finished = false;

    public void run() {

    }

    public final void signal() {
        finished = true;
        synchronized (lock) {
            lock.notify();
        }
    }
}
