/*
 * Callback that receives a progress title and an integer progress value.
 */
package com.baidu.gamebox.util;

public interface ProgressCallback {
    void onProgress(String progressTitle, int progress);
}
