/*
 * Turns download tasks and user actions on apps into DownloadInfo rows, stores each row in the
 * download-stat table, and sends it with an ActionLogCallback that settles the row's send flag.
 * logTask and logAppAction both insert before reporting, so the row id is set before report marks
 * the row and sends it. reportPending walks the stored rows again and re-reports every one not yet
 * sent.
 */
package com.baidu.gamebox.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadDatabase;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStatus;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.net.ApiRequests;

import java.util.List;

public final class AppActionLogger {
    public static void logTask(Context context, DownloadTask task) {
        if (task != null) {
            App app = task.app;
            DownloadInfo info = new DownloadInfo();
            info.setAppId(app.getAppId());
            info.setApkId(app.getApkId());
            info.setAppName(app.getName());
            info.setPackageName(app.getPackageName());
            info.setDownloadUrl(app.getDownloadUrl());
            info.setAction("");
            info.setStatus("");
            info.setStatusCode(task.app.getDownloadStatus());
            info.setDownloadSpeed(task.getSpeed());
            if (DownloadStatus.isSuccessful(task.app.getDownloadStatus())) {
                info.setStatus("success");
            }

            // If both checks held, "fail" would win because it is assigned second.
            if (DownloadStatus.isFailed(task.app.getDownloadStatus())) {
                info.setStatus("fail");
            }

            // A task that neither succeeded nor failed leaves status empty, so nothing is stored
            // or sent for it.
            if (!TextUtils.isEmpty(info.getStatus())) {
                info.setId(DownloadDatabase.getInstance(context).insertDownloadStat(info));
                report(context, info);
            }
        }

    }

    public static void logAppAction(Context context, App app, String action) {
        if (app != null) {
            DownloadInfo info;
            (info = new DownloadInfo()).setAppId(app.getAppId());
            info.setApkId(app.getApkId());
            info.setAppName(app.getName());
            info.setPackageName(app.getPackageName());
            info.setDownloadUrl(app.getDownloadUrl());
            info.setAction(action);
            info.setStatus("");
            DownloadTask task;
            // With no task in DownloadManager, statusCode keeps DownloadInfo's default of -1 and
            // speed stays 0.0.
            if ((task = DownloadManager.findTask(app)) != null) {
                info.setStatusCode(task.app.getDownloadStatus());
                info.setDownloadSpeed(task.getSpeed());
            }

            // The row is stored even when action is empty; report then sends nothing, because
            // status is also empty on this path.
            info.setId(DownloadDatabase.getInstance(context).insertDownloadStat(info));
            report(context, info);
        }

    }

    // Send flag: 1 while sending, 2 once sent, 3 after a failed send.
    private static void report(Context context, DownloadInfo info) {
        if (info != null && (!TextUtils.isEmpty(info.getAction()) || !TextUtils.isEmpty(info.getStatus()))) {
            // The in-flight flag is written to the database before the request, so a row whose
            // reply never arrives still reads 1 and is picked up by reportPending.
            info.setSendFlag(1);
            DownloadDatabase.getInstance(context).updateDownloadStat(info);
            ApiRequests.reportDownloadStatus(context, info, new ActionLogCallback(info, context));
        }

    }

    public static void reportPending(Context context) {
        List<DownloadInfo> infos;
        if ((infos = DownloadDatabase.getInstance(context).queryDownloadStats()) != null) {
            for (DownloadInfo info : infos) {
                // Every flag other than 2 is resent; for example, a row left at 3 after a failed
                // send goes through report again and is set back to 1.
                if (info.getSendFlag() != 2) {
                    report(context, info);
                }
            }
        }

    }
}
