/*
 * Runnable that reschedules, through scheduleInstall with true and false, every registered task
 * whose root status is 189 or in 400–599, then sets DownloadManager.initialized to false.
 */
package com.baidu.gamebox.download;

import java.util.Iterator;

final class ResumePendingRunnable implements Runnable {
	ResumePendingRunnable() {
	}

	@Override
	public final void run() {
		// With no tasks it returns early, leaving initialized unchanged.
		if (DownloadManager.tasks == null || DownloadManager.tasks.size() == 0) {
			return;
		}

		Iterator itor = DownloadManager.tasks.values().iterator();

		while (itor.hasNext()) {
			DownloadInfo task = ((DownloadTask2) itor.next()).info;

			// 状态为189或出错的下载需要恢复
			if (task.getRootStatusCode() == 189
					|| StatusCodes.isClientOrServerError(task.getRootStatusCode())) {

				DownloadManager.scheduleInstall(task, true, false);
			}
		}

		synchronized (DownloadManager.initialized) {
			DownloadManager.initialized = false;
		}
	}
}
