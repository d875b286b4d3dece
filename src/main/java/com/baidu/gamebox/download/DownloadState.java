/*
 * Mutable holder for one download's URL, file name and path, referer, progress, finish flag, error
 * code and start time.
 */
package com.baidu.gamebox.download;

final class DownloadState { // 状态对象

    public String url;
    public String fileName;
	public String filePath;
    public String referer;
    public int progress = 0;
    public boolean finished = false;
	public int errorCode = 0;
	public long startTime = 0;
}
