/*
 * Runnable posted by ServiceInitRunnable; when run it calls DownloadManager.startPendingTasks with
 * null and 1.
 */
package com.baidu.gamebox.download;

final class PostInitRunnable implements Runnable {

	final ServiceInitRunnable outer;

	PostInitRunnable(ServiceInitRunnable parent) {
		outer = parent;
	}

	@Override
	public final void run() {

		// 恢复下载任务
		DownloadManager.startPendingTasks(null, 1);
	}
}
