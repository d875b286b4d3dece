/*
 * Classifies integer download statuses by range. 200–299 and 1000–2000 count as success, 400–599
 * as failure, and terminal means either one. Retrying (193), active (192 or 197) and queued (190)
 * are exact-value checks.
 */
package com.baidu.gamebox.download;

public final class DownloadStatus {
    public static boolean isTerminal(final int downStatus) {
        // Example: 491 is terminal and failed, 2000 is terminal and successful because the upper
        // bound is inclusive, and 600 is neither.
        return (downStatus >= 200 && downStatus < 300) || (downStatus >= 400 && downStatus < 600) || (downStatus >= 1000 && downStatus <= 2000);
    }

    public static boolean isFailed(final int downStatus) {
        return downStatus >= 400 && downStatus < 600;
    }

    public static boolean isSuccessful(final int downStatus) {
        return (downStatus >= 200 && downStatus < 300) || (downStatus >= 1000 && downStatus <= 2000);
    }

    public static boolean isRetrying(final int downStatus) {
        return downStatus == 193;
    }

    public static boolean isActive(final int downStatus) {
        return downStatus == 192 || downStatus == 197;
    }

    public static boolean isQueued(final int downStatus) {
        return downStatus == 190;
    }
}
