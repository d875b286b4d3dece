/*
 * Names worker threads "vslib-download #1", "vslib-download #2" and so on.
 */
package com.baidu.vslib.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory implements ThreadFactory {
	/**
	 * The counter is atomic, so threads created at the same time still get distinct numbers.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		return new Thread(r, "vslib-download #" + count.getAndIncrement());
	}
}
