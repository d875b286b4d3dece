/*
 * Declares a predicate for choosing download tasks, with an overload that takes an extra flag.
 */
package com.baidu.gamebox.download;

public interface DownloadFilter {

    public boolean accept(DownloadTask task, boolean flagNotRun);

    public boolean accept(DownloadTask task);

}
