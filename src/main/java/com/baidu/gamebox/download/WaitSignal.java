package com.baidu.gamebox.download;

/**
 * Hands one boolean answer from a dialog callback to a thread blocked in await().
 */
public class WaitSignal implements Runnable {

    public Object lock = new Object();

    private Boolean done = false;

    /**
     * set the result to true and wake the waiting thread
     */
    public final void signal() {
        // The result is stored before notify, so the woken thread reads this value.
        done = true;
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * set the result to false and wake the waiting thread
     */
    public final void reset() {
        done = false;
        synchronized (lock) {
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
                    lock.wait();
                    // The first notify ends the wait.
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
