/*
 * Handles an app detail result. onData turns the JSONAppDetail into an App. With no download
 * destination stored, it hands off to AppActionTask on the UI thread. Otherwise it starts, resumes
 * or upgrades the download according to app status and then opens the container page. onComplete
 * hides the loading view and stops its animation.
 */
package com.baidu.gamebox;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.model.json.JSONAppDetail;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.net.ResultCallback;
import com.baidu.mobstat.b;
import com.baidu.vslib.util.VslibUtils;

/**
 * 获取应用详情的回调
 */
final class AppDetailCallback implements ResultCallback {
    final GameBoxActivity activity;
    final View view;
    final AnimationDrawable drawable;

    AppDetailCallback(GameBoxActivity activity, View view, AnimationDrawable drawable) {
        this.activity = activity;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public boolean onResponse(JSONBase jsonData) {
        // Returns false for every response; this class does its work in onData and onComplete.
        return false;
    }

    @Override
    public void onData(Object data) {
        JSONAppDetail jsonAppDetail = (JSONAppDetail) data;
        // A null result does nothing and opens no page.
        if (jsonAppDetail != null) {
            App app = jsonAppDetail.populateApp();
            // getDownloadDestination returns -1 when no destination was saved or the saved value
            // was anything other than 1 or 2.
            if (AppSettings.getInstance().getDownloadDestination() == -1) {
                // 通过网页启动无法确定下载路径时，弹出下载选择窗口，而不是直接下载
                activity.runOnUiThread(new AppActionTask(this, app));
            } else {
                // Statuses 1 and 4 start a fresh download, 2 reopens the existing task, and 7 and
                // 8 start a download labelled START_UPGRADE. Any other status goes straight to
                // opening the container. Each branch checks the network first and shows a toast
                // instead when offline.
                switch (AppStatusHelper.getAppStatus(activity.getBaseContext(), app)) {
                    case 1:
                    case 4:
                        if (!VslibUtils.isNetworkAvailable(activity.getBaseContext())) {
                            ToastQueue.showStringResource(R.string.no_connection_toast);
                        } else {
                            DownloadManager.startDownload(activity, app, false, false);
                            b.a(activity.getBaseContext(),"START_DOWNLOAD","pageWebLaunch");
                        }
                        break;
                    case 2:
                        if (!VslibUtils.isNetworkAvailable(activity.getBaseContext())) {
                            ToastQueue.showStringResource(R.string.no_connection_toast);
                        } else {
                            DownloadManager.openTask(activity, app);
                            b.a(activity.getBaseContext(),"RESUME_DOWNLOAD","pageWebLaunch");
                        }
                        break;
                    case 7:
                    case 8:
                        if (!VslibUtils.isNetworkAvailable(activity.getBaseContext())) {
                            ToastQueue.showStringResource(R.string.no_connection_toast);
                        } else {
                            DownloadManager.startDownload(activity, app, false, false);
                            b.a(activity.getBaseContext(),"START_UPGRADE","pageWebLaunch");
                        }
                        break;
                    default:
                        break;
                }

                // 打开主容器页面
                Intent intent = new Intent(activity, BaseContainerActivity.class);
                // The container opens after any status, including offline and unhandled ones, but
                // never on the dialog branch.
                intent.putExtra("fragment_index", 0);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onComplete() {
        view.setVisibility(View.GONE);
        drawable.stop();
    }
}
