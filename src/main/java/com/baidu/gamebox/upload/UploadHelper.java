/*
 * Starts an upload report for a finished download. Null tasks and tasks whose status code is not a
 * success are skipped. Otherwise an UploadRecord with status 1 is inserted, and AppDetailApi is
 * called with an UploadCallback that later rewrites that same record with the result.
 */
package com.baidu.gamebox.upload;

import android.content.Context;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadResDB;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.download.StatusCodes;
import com.baidu.gamebox.network.AppDetailApi;
import com.baidu.gamebox.util.Logger;

public class UploadHelper {

    final static String logTag = UploadHelper.class.getSimpleName();

    public static void upload(final Context context, DownloadTask task) {
        if (task == null || !StatusCodes.isSuccessStatus(task.app.getStatusCode())) {
            return;
        }
        
        App download = task.app;
        UploadRecord stat = new UploadRecord();
        stat.setName(download.getAppId());
        stat.setPackageName(download.getPackageName());
        stat.setVersion(download.getVersionName());
        stat.setStatus(1);
        
        // Inserted before the API call starts, so the callback updates a row that already exists.
        DownloadResDB.getInstance(context).insertStatRecord(stat);
        Logger.debug(logTag, "start upload id=" + download.getAppId() 
                + "; pkgname=" + stat.getPackageName() + ";");
        
        UploadCallback callback = new UploadCallback(stat, context);
        AppDetailApi.fetchAppDownload(context,
                download.getAppId(),
                download.getPackageName(),
                download.getVersionName(),
                callback);

    }

}
