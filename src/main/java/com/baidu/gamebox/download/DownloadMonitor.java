/*
 * Runs one task's download and blocks the caller until it settles. waitForDownload claims
 * task.running, starts a DownloadThread and polls for about four seconds for done or finished.
 * After that it waits on this object until the counter reaches expected or tryCancel sets
 * finished. When it is cancelled it waits on lock until running clears. finished is guarded by
 * this object's monitor and shared with tryCancel and isActive.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadMonitor {
	
	String logTag;
	String key;

	DownloadTask2 task;

	boolean canceled;
	boolean finished;
	boolean done;
	AtomicInteger counter;
	int expected;
	DownloadThread thread;
	long startTime;
	Object lock;
	Context context;

	public DownloadMonitor(Context context, DownloadTask2 task) {
		logTag = "DownloadThreadMonitor";
		canceled = false;
		finished = false;
		done = false;
		counter = new AtomicInteger();
		expected = 1;
		lock = new Object();
		this.context = context;
		this.task = task;
		task.updatedAt = System.currentTimeMillis();
		key = task.info.getCookie();
	}

	public Boolean isActive() {
		Boolean flag;
		synchronized (this) {
			flag = !finished;
		}
		return flag;
	}

	public final void waitForDownload() {
		// getAndSet lets only one caller start a thread for the task; a second call returns at
		// once without waiting.
		if (task.running.getAndSet(true))
			return;

		new DownloadThread(context, this, task, key).start();
		startTime = System.currentTimeMillis();
		// Polls once a second and breaks once 4000 ms have passed, so a slow thread leaves the
		// rest to the wait below.
		while (!done && !finished) {
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
			}
			if (System.currentTimeMillis() - startTime < 4000L)
				continue;
			break;
		}

		// On done, the thread's final status is copied to the task before the thread is finished
		// and dropped.
		if (done) {
			task.setStatus(thread.finalStatus);
			thread.finish();
			thread = null;
			return;
		}

		if (finished) {
			Log.i(logTag,
					"\u6fe1\u509b\u7049\u6d93\u8bb3\u7b05\u675e\u754c\u568e\u7ecb\u5b2a\u51e1\u7039\u5c7e\u579a\u6d93\u5b2d\u6d47\u951b\u5c7e\u57a8\u5bb8\u8e6d\u7b05\u675e\u85c9\u756chttp\u6fb6\u64ae\u5134\u951b\u5c80\u6d03\u93ba\u0445\u568e\u7ecb\u5b2e\ufffd\u9351\ufffd");
			waitForUnlock();
			return;
		} else {
			synchronized (this) {
				// Woken by notify, including the one in tryCancel; the loop ends when the counter
				// equals expected (1 by default) or the monitor is finished.
				while (counter.get() != expected && !finished) {
					try {
						wait();
					} catch (Exception e) {
					}
				}
			}
			if (counter.get() == expected) {
				// Reaching the expected count sets status 491. Without a thread reference, running
				// is cleared here and the manager is told directly.
				task.setStatus(491);
				if (thread != null)
					thread.finish();
				else {
					task.running.set(false);
					DownloadManager.postNotice(task.info.getTaskKey());
				}
			} else {
				waitForUnlock();
			}
		}
		Log.i(logTag, "\u9429\u621e\u5e36\u6d93\u8364\u568e\u7ecb\u5b2e\ufffd\u9351\ufffd");
	}

	private void waitForUnlock() {
		final Object loc = lock;
		// Rechecks task.running after each wake-up and returns only once it is false.
		while (task.running.get()) {
			synchronized (loc) {
				try {
					loc.wait();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The first call marks the monitor finished, wakes one waiter and returns true; later calls
	 * return false and change nothing.
	 */
	public final Boolean tryCancel() {
		synchronized (this) {
			if (finished) {
				return Boolean.valueOf(false);
			}
			finished = true;
			notify();
			return Boolean.valueOf(true);
		}
	}
}
