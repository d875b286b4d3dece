/*
 * Runs when a download ends. It saves the task registered under the key to DownloadResDB. On
 * success it counts the task, shows a success ticker and stamps the update time; on a 400–599
 * status it shows a failure ticker instead.
 */
package com.baidu.gamebox.download;

final class DownloadCompleteRunnable implements Runnable {
	final String taskKey;

	DownloadCompleteRunnable(String taskKey) {
		this.taskKey = taskKey;
	}

	@Override
	public final void run() {
		DownloadTask2 task = DownloadManager.getTask(taskKey);
		if (task != null) {
			DownloadResDB.getInstance(DownloadManager.context).updateDownloadRecord(task);
			if (StatusCodes.isSuccessStatus(task.info.getRootStatusCode())) {
				DownloadManager.finishedCount++;
				DownloadManager.notifyTicker(DownloadManager.formatAppName(task.info.getAppName()) + "游戏下载成功");
				task.info.setLastUpdateTime(System.currentTimeMillis());
			} else if (StatusCodes.isClientOrServerError(task.info.getRootStatusCode())) {
				DownloadManager.notifyTicker(DownloadManager.formatAppName(task.info.getAppName()) + "游戏下载失败");
			}
		}
		// Runs even when no task is registered under the key, and then passes null.
		DownloadManager.startPendingTasks(task, 0);
	}
}
