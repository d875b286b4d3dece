/*
 * AsyncTask that installs an APK through AppService.silentInstall, keyed by the file path of the
 * first task passed to execute. onPreExecute saves the task's status, sets it to 188 and counts
 * one install in progress. onPostExecute undoes that count and then acts on the result. A result
 * of 1 counts an install and sets status 186. A result of -1 counts a failure, sets 187 and calls
 * DownloadManager.openIfInstalled for targetTask's app. Any other result restores the saved
 * status. Both UI-thread steps refresh notifications and notify listeners about targetTask.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.gamebox.service.AppService;

final class SilentInstallTask extends AsyncTask {
    String gameName;
    final DownloadTask task;
    final DownloadTask targetTask;
    final boolean isSilent;
    final int requestCode;
    int status;

    {
        gameName = "";
    }

    SilentInstallTask(DownloadTask task, DownloadTask targetTask, int requestCode) {
        this.task = task;
        this.targetTask = targetTask;
        this.isSilent = true;
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        DownloadTask[] task = (DownloadTask[]) params;
        // gameName is set here on the background thread and read by the toasts posted from
        // onPostExecute, which runs after this step.
        gameName = task[0].app.getName();
        String key = task[0].app.getFilePath();
        return AppService.getInstance().silentInstall(key);
    }

    @Override
    protected void onPostExecute(Object resultObject) {
        Integer result = (Integer) resultObject;
        String tag = DownloadManager.TAG;
        String resultText = "" + result;

        DownloadManager.installingCount.decrementAndGet();
        if (result.intValue() == 1) {
            DownloadManager.installedCount.incrementAndGet();
            this.task.updateStatus(186);
            DownloadManager.mainHandler.post(new SilentInstallSuccessToast(this));
        } else if (result.intValue() == -1) {
            DownloadManager.installFailedCount.incrementAndGet();
            this.task.updateStatus(187);
            DownloadManager.mainHandler.post(new SilentInstallFailedToast(this));
            Context context = DownloadManager.appContext;
            DownloadManager.openIfInstalled(this.targetTask.app);
        } else {
            this.task.updateStatus(this.status);
        }

        DownloadManager.updateNotifications();
        DownloadManager.notifyListeners(this.targetTask, this.isSilent, this.requestCode);
    }

    @Override
    protected void onPreExecute() {
        this.status = this.task.app.getStatus();
        this.task.updateStatus(188);
        DownloadManager.installingCount.incrementAndGet();
        DownloadManager.updateNotifications();
        DownloadManager.notifyListeners(this.targetTask, this.isSilent, this.requestCode);
    }
}
