package com.baidu.gamebox.download;

/**
 * Hands one boolean answer from a dialog callback to a thread blocked in await().
 */
public class WaitSignal implements Runnable {

    public Object lock = new Object();

    private Boolean done = false;

    private boolean notified = false;

    /**
     * set the result to true and wake the waiting thread
     */
    public final void signal() {
        // The result is stored before notify, so the woken thread reads this value.
        synchronized (lock) {
            done = true;
            notified = true;
            lock.notify();
        }
    }

    /**
     * set the result to false and wake the waiting thread
     */
    public final void reset() {
        synchronized (lock) {
            done = false;
            notified = true;
            lock.notify();
        }
    }

    /**
     * wait for signal
     *
     * @return the result set by signal() or reset()
     */
    public final boolean await() {
        while (true) {
            synchronized (lock) {
                try {
                    if (!notified) {
                        lock.wait();
                        continue;
                    }
                    // A recorded signal() or reset() ends the wait.
                    notified = false;
                    break;
                } catch (InterruptedException e) {
                    // Keep waiting on interruption
                }
            }
        }
        // Returns whatever signal() or reset() stored last.
        return done;
    }

    /**
     * Does nothing here; subclasses supply the real run().
     */
    @Override
    public void run() {

    }

}
