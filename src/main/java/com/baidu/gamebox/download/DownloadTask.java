/*
 * Holds one download's state alongside its App: downloaded bytes, network state, pause and cancel
 * flags, and a transfer speed estimate. updateProgress copies the byte count into the App and
 * recomputes speed from a baseline that callers set with setSpeedBase and setSpeedTime. Status
 * changes go through updateStatus, and save-path changes are persisted through DownloadManager.
 * Static helpers classify the active network and turn network reason codes into log text.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.fragment.ItemTyped;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadTask implements ItemTyped {
    public String savePath;
    public String downloadUrl;
    public String fileName;
    public int networkState;
    public String title;
    public int taskId;
    public int pendingState;
    public boolean paused;
    /**
     * Atomic so any thread can read or set cancellation without a lock.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    public int priority;
    public int errorCode;
    public long createTime = System.currentTimeMillis();
    public long lastUpdateTime = System.currentTimeMillis();

    public boolean started = false;

    public App app;

    private long baseBytes;

    private long lastSampleBytes;

    /**
     * Atomic so progress written by download threads reads consistently from other threads; the
     * App's downloaded size is set alongside it.
     */
    private AtomicLong downloadedBytes = new AtomicLong(0);

    private long speedBase = 0L;

    private long speedTime = 0L;

    private String speedText = "";
    
    private double speed = 0.0;

    private List<DownloadBlock> segments = null;

    /**
     * networkState starts at 0 when a network is available and at 1 otherwise; DownloadStartTask
     * then overwrites it with the result of checkStorageSpace.
     */
    public DownloadTask() {
        if (NetworkUtil.isNetworkAvailable()) {
            networkState = 0;
        } else {
            networkState = 1;
        }
    }

    public final void setBaseBytes(final long bytes) {
        baseBytes = bytes;
    }

    public final long getBaseBytes() {
        return baseBytes;
    }

    public final void updateStatus(int status) {
        // A request for 193 is ignored while the app is at 491; every other status is applied.
        if (status != 193 || this.app.getStatus() != 491) {
            this.app.setStatus(status);
        }
    }

    public final void updateProgress(final Context context, long bytes) {
        app.setDownloadedSize(bytes);
        downloadedBytes.set(bytes);

        long now = System.currentTimeMillis();
        long basedBytes = downloadedBytes.get();
        if (lastSampleBytes == 0) {
            lastSampleBytes = downloadedBytes.get();
        }
        // Speed is measured against the fixed speedBase and speedTime pair, not the previous
        // sample, so it is an average since the baseline. Example: a base of 1,000,000 bytes and
        // 3,000,000 bytes 4000 ms later gives 2,000,000 / 4000 * 1000 = 500,000 bytes/s.
        long lastTime = speedTime;
        long lastBase = speedBase;
        long timeInc = now - lastTime;
        long bytesInc = basedBytes - (lastBase < 0 ? 0 : lastBase);

        if (timeInc <= 0) {
            timeInc = System.currentTimeMillis() - now;
        }
        // A zero or negative interval becomes 1000 ms, which avoids dividing by zero. A negative
        // byte delta, which happens when the count falls below the baseline, becomes 0.
        timeInc = timeInc <= 0 ? 1000 : timeInc;
        bytesInc = bytesInc <= 0 ? 0 : bytesInc;
        speed = ((double) bytesInc) / ((double) timeInc) * 1000;
        speed = speed <= 0 ? 0 : speed;

        speedText = CommonUtils.formatSizeWithoutUnit(context, (long) speed) + "/s";
        lastSampleBytes = basedBytes;
    }

    public final double getSpeed() {
        return speed;
    }

    public final String getSpeedText() {
        return speedText;
    }

    public final void setSpeedTime(final long speedTime) {
        this.speedTime = speedTime;
    }

    public final void setSpeedBase(final long speedBase) {
        this.speedBase = speedBase;
    }

    public final long getDownloadedBytes() {
        return downloadedBytes.get();
    }

    /**
     * While originalSize is still -1, the App's current total is saved there first; every call
     * then sets the total size to bytes.
     */
    public final void updateDownloaded(long bytes) {
        if (app.originalSize == -1) {
            app.originalSize = app.getTotalSize();
        }
        app.setTotalSize(bytes);
    }

    /**
     * Reports 0% until the total exceeds 100 bytes and more than 1% of it has arrived. Example: a
     * total of 2000 bytes with 500 downloaded gives 500 / (2000 / 100) = 25%.
     */
    public final String getProgressPercent() {
        int progress = 0;
        if ((100 < app.getTotalSize()) && (app.getTotalSize() * 0.01 < downloadedBytes.get())) {
            progress = (int) (downloadedBytes.get() / (app.getTotalSize() / 100));
        }
        return Integer.toString(progress) + "%";
    }

    /**
     * The database is written only when the new path is non-empty and differs, ignoring case, from
     * a non-null old path; clearing the path is therefore not persisted here.
     */
    public final void setSavePath(String savePath) {
        String oldPath = app.getSavePath();
        app.setSavePath(savePath);
        if (!TextUtils.isEmpty(savePath) && oldPath != null && !oldPath.equalsIgnoreCase(savePath)) {
            // update path to database
            DownloadManager.persistTask(this);
        }
    }

    @Override
    public final String toString() {
        return "";
    }

    /**
     * Returns 1 when any active network exists and 2 otherwise, whatever the network's type.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Integer networkType = null;
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getType();
            }
        }
        return networkType == null ? 2 : 1;
    }

    // Produce a text error message for a network reason code, suitable for logging
    public static String getNetworkErrorMessage(int networkError) {
        String message = "";
        // Any code outside 2 to 6 gets the generic message.
        switch (networkError) {
            case 2:
                message = "no network connection available";
                break;
            case 3:
                message = "download size exceeds limit for mobile network";
                break;
            case 4:
                message = "download size exceeds recommended limit for mobile network";
                break;
            case 5:
                message = "download cannot use the current network connection because it is roaming";
                break;
            case 6:
                message = "download was requested to not use the current network type";
                break;
            default:
                message = "unknown error with network connectivity";
                break;
        }
        return message;
    }

    public final void setSegments(final List<DownloadBlock> segments) {
        this.segments = segments;
    }

    public final List<DownloadBlock> getSegments() {
        return segments;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
