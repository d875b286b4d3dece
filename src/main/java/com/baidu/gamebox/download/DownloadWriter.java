/*
 * Write-side state for one download: the local name, key, MIME text, output stream, length, retry
 * and flush counters, and etag. Building one reads these from the task and sets the task's status
 * to 192.
 */
package com.baidu.gamebox.download;

import java.io.FileOutputStream;

final class DownloadWriter
{
	public String name;
	public String fileKey;
	public String dir;
	public String cookie;
	public String mime;
	public FileOutputStream outputStream;
	public boolean acceptRanges;
	public long contentLength;
	public String tempName;
	public int retries;
	public int flushCount;
	public int bytesWritten;
	public String eTag;
	public DownloadTask2 task;

	public DownloadWriter(DownloadTask2 task, String key)
	{
		bytesWritten = 0;
		retries = 0;
		flushCount = 0;
		// -1 marks the content length as not yet known.
		contentLength = -1L;
		eTag = "";
		acceptRanges = true;
		name = DownloadThread.getLocalFileName(task.filePath);
		dir = fileKey = key;
		acceptRanges = task.info.getCookie().equalsIgnoreCase(key);
		acceptRanges = false;
		mime = task.info.getErrorMessage();
		cookie = task.info.getTaskKey();
		this.task = task;
		// 192 is one of the two codes StatusCodes.isRunningStatus accepts.
		writeStatus(192);
	}

	public final void writeStatus(int status)
	{
		task.setStatus(status);
	}
}
