/*
 * Sets up the download manager's shared state. On the first run it stores the context and loads
 * every saved download from DownloadResDB. It then posts PostInitRunnable to the manager's handler
 * to resume pending tasks, and creates the download and worker executors.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ServiceInitRunnable implements Runnable {

	final Context context;

	ServiceInitRunnable(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {

		Log.d(DownloadManager.logTag, "DownloadService2 init start");

		// 初始化数据
		if (DownloadManager.context == null) {
			DownloadManager.context = this.context;
			DownloadManager.tasks = DownloadResDB.getInstance(
					DownloadManager.context).loadAllDownloads();
		}

		// 通过handler计划后续任务
		DownloadManager.handler.post(new PostInitRunnable(this));

		// 创建线程池、设定线程池中线程数量
		DownloadManager.downloadExecutor = new ThreadPoolExecutor(1, 1, 600L,
				TimeUnit.SECONDS, new LinkedBlockingQueue());
		// With an unbounded LinkedBlockingQueue a ThreadPoolExecutor never grows past its core
		// size, so at most 2 workers run despite the maximum of 10.
		DownloadManager.workerExecutor = new ThreadPoolExecutor(2, 10, 600L,
				TimeUnit.SECONDS, new LinkedBlockingQueue());

		Log.d(DownloadManager.logTag, "DownloadService2 init end");
	}
}
