/*
 * Runnable that shows the download-choice dialog for the callback's activity and app, with both
 * boolean options false and no extra argument.
 */
package com.baidu.gamebox;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.listener.CommonUtils;

/**
 * 主线程弹出下载选择对话框
 */
final class AppActionTask implements Runnable {
    final AppDetailCallback callback;
    final App app;

    AppActionTask(AppDetailCallback callback, App app) {
        this.callback = callback;
        this.app = app;
    }

    @Override
    public void run() {
        CommonUtils.showDownloadDialog(callback.activity, app, false, false, null);
    }
}
