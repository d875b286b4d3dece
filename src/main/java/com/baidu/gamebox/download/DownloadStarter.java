package com.baidu.gamebox.download;

public interface DownloadStarter {
    /**
     * Start checks; the forced variant also takes a prompt flag.
     */
    boolean canStart(DownloadTask task);

    boolean canStartForced(DownloadTask task, boolean prompt);
}
