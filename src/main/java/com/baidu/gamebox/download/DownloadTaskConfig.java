/*
 * Plain field holder for a download's url, paths, checksum, retry and thread settings; code
 * outside builds it through the byte-taking constructor.
 */
package com.baidu.gamebox.download;

final class DownloadTaskConfig {
    public String url;
    public String savePath;
    public String fileName;
    public String md5;
    public int retryCount = 0;
    public boolean resumable = false;
    public int threadCount = 0;
    public long fileSize = 0;

    private DownloadTaskConfig() {
    }

    DownloadTaskConfig(byte marker) {
        this();
    }
}
