/*
 * Records the outcome of one upload call: on success or on error it sets the record's status,
 * writes the record back through DownloadResDB and logs its id and package name.
 */
package com.baidu.gamebox.upload;

import android.content.Context;

import com.baidu.gamebox.download.DownloadResDB;
import com.baidu.gamebox.network.ApiCallback;
import com.baidu.gamebox.util.Logger;

/**
 * upload callback
 * 
 */
final class UploadCallback implements ApiCallback {

    final UploadRecord record;

    final Context context;

    UploadCallback(UploadRecord stat, final Context context) {
        this.record = stat;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object obj) {
        // 2:上传成功
        record.setStatus(2);
        DownloadResDB.getInstance(context).updateStatRecord(record);
        Logger.debug(UploadHelper.logTag,
                "successful upload id=" + record.getId() + "; pkgname="
                        + record.getPackageName() + ";");
    }

    @Override
    public final boolean shouldShowError() {
        // 3:上传失败
        record.setStatus(3);
        DownloadResDB.getInstance(context).updateStatRecord(record);
        Logger.debug(UploadHelper.logTag,
                "failed upload id=" + record.getId() + "; pkgname="
                        + record.getPackageName() + ";");
        // Returning false tells the caller not to show an error; the failure is only stored in the
        // record.
        return false;
    }

    /**
     * Nothing to do here, since both outcomes have already written the record.
     */
    @Override
    public final void onFinish() {
    }
}
