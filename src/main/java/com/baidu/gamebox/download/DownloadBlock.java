/*
 * Mutable record for one block of a segmented download: the task and download it belongs to, its
 * file path, block number, size, start offset and bytes done so far. Every field has a plain
 * setter and most have a getter. toString prints all of them for logging.
 */
package com.baidu.gamebox.download;

public final class DownloadBlock {
    /**
     * Write-only through setTaskId; it is read back only by toString.
     */
    private long taskId;
    private String downloadPath;
    private long downloadId;
    private int blockId;
    private long blockSize;
    private long downloadedSize;
    private long startPos;
    private boolean completed = false;

    public final void setTaskId(long id) {
        taskId = id;
    }

    public final String getDownloadPath() {
        return downloadPath;
    }

    public final void setDownloadPath(String path) {
        downloadPath = path;
    }

    public final long getDownloadId() {
        return downloadId;
    }

    public final void setDownloadId(long id) {
        downloadId = id;
    }

    public final int getBlockId() {
        return blockId;
    }

    public final void setBlockId(int id) {
        blockId = id;
    }

    public final long getBlockSize() {
        return blockSize;
    }

    public final void setBlockSize(long size) {
        blockSize = size;
    }

    public final long getDownloadedSize() {
        return downloadedSize;
    }

    public final void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public final long getStartPos() {
        return startPos;
    }

    public final void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    @Override
    public final String toString() {
        // Prints the record under the label DRIBlock and prints taskId as id, so log lines do not
        // match the field names.
        return "DRIBlock [id=" + taskId + ", downloadPath=" + downloadPath
                + ", downloadId=" + downloadId + ", blockId=" + blockId
                + ", blockSize=" + blockSize + ", downloadedSize="
                + downloadedSize + ", startPos=" + startPos + "]";
    }
}
