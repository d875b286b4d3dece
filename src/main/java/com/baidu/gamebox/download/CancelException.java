/*
 * A checked Throwable that carries the DownloadThread it was raised for.
 */
package com.baidu.gamebox.download;

final class CancelException extends Throwable
{
	final DownloadThread thread;

	CancelException(DownloadThread thread)
	{
		this.thread = thread;
	}
}
