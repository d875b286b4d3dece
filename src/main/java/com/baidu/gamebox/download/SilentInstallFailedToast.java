/*
 * Queues a toast from the silent_install_game_failed string, formatted with the game name that
 * SilentInstallTask set during its background step.
 */
package com.baidu.gamebox.download;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.ToastQueue;

final class SilentInstallFailedToast implements Runnable {
    final SilentInstallTask task;

    SilentInstallFailedToast(SilentInstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ToastQueue.enqueueToast(String.format(DownloadManager.appContext.getString(R.string.silent_install_game_failed), task.gameName));
    }
}
