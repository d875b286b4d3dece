/*
 * Settles one stored download-stat row after its report request. On data, the row is marked sent
 * and deleted from the stat table. On a response, the row is marked failed and its flag is written
 * back, so reportPending will send it again.
 */
package com.baidu.gamebox.data;

import android.content.Context;

import com.baidu.gamebox.download.DownloadDatabase;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.net.ResultCallback;

final class ActionLogCallback implements ResultCallback {
    final DownloadInfo info;
    final Context context;

    ActionLogCallback(DownloadInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    @Override
    public final void onData(Object data) {
        info.setSendFlag(2);
        DownloadDatabase.getInstance(context).deleteDownloadStat(info);
    }

    @Override
    public final boolean onResponse(JSONBase response) {
        info.setSendFlag(3);
        DownloadDatabase.getInstance(context).updateDownloadStat(info);
        return false;
    }

    @Override
    public final void onComplete() {
    }
}
