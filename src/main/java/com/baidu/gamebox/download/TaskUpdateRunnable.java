/*
 * Runnable that updates a task's speed with the given status, then passes the task to each
 * registered DownloadFilter while holding the listeners lock.
 */
package com.baidu.gamebox.download;

import java.util.HashSet;
import java.util.Iterator;

final class TaskUpdateRunnable implements Runnable {
	final String taskKey;
	final int status;
	
	TaskUpdateRunnable(String taskKey, int status) {
		this.taskKey = taskKey;
		this.status = status;
	}

	@Override
	public final void run() {
		DownloadTask2 task = DownloadManager.getTask(this.taskKey);
		// A key with no registered task skips both the speed update and the filters.
		if (task != null) {
			task.updateSpeed(DownloadManager.context, status);
			final HashSet<DownloadFilter> bad = new HashSet<DownloadFilter>();
			synchronized (DownloadManager.listeners) { // 同步锁
				Iterator itor = DownloadManager.listeners.iterator();
				do {
					if (!itor.hasNext())
						break;
					DownloadFilter filter = (DownloadFilter) itor.next();
					// Each filter sees the task only after its speed has been updated above.
					filter.accept(task);
				} while (true);
				DownloadManager.listeners.removeAll(bad);
			}
		}
	}
}
