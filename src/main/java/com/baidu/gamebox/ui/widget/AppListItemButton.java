/*
 * A list-row action button that shows one of nineteen state codes (0 to 18) and runs the matching
 * download, upgrade, install, launch or uninstall step when asked. Callers push download or
 * install statuses through updateState, which maps them to a state code and redraws the icon,
 * text, background and divider. Later calls to the startAction methods all funnel into
 * executeAction, which switches on the same state and first checks the network and the objects
 * each action needs. For upgrade and failed install, it may show a confirmation dialog instead of
 * acting when the cached local app's signature differs from the new one.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.data.AppActionLogger;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.vslib.util.VslibUtils;

import java.util.Map;

public class AppListItemButton extends FrameLayout {
    /**
     * Current action state, 0 to 18, starting at 0 (download) until updateState runs. Both the
     * redraw in updateState and the dispatch in executeAction switch on it, so a new code needs a
     * case in each or executeAction returns -1 for it.
     */
    private int state;

    /**
     * Text with its top icon, and the divider image; both are found in initViews and are null
     * before it runs.
     */
    private TextView label;
    private ImageView divider;

    /**
     * Both constructors inflate the child views at once, so label and divider are set before any
     * other method can run.
     */
    public AppListItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppListItemButton(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The cast requires the divider's layout params to be RelativeLayout.LayoutParams; other
     * params throw ClassCastException.
     */
    public final void updateDividerLayout() {
        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams) divider.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        divider.invalidate();
    }

    /**
     * key and value form an extra pair that executeAction passes to com.baidu.mobstat.b.a only in
     * state 0 and only when key is non-empty; pkg is read from app.
     */
    public final int startAction(App app, String refer, String key, String value) {
        return executeAction(app, null /* pkg */, refer, key, value);
    }

    /**
     * Same as startAction with no extra key/value pair.
     */
    public final int startActionForApp(App app, String refer) {
        return executeAction(app, null /* pkg */, refer, null /* key */, null /* value */);
    }

    /**
     * With app null, only states 5 and 7 can return 1 past the network check; 9, 10, 12, 15 and 16
     * return 0 and the rest return -1.
     */
    public final int startActionForPackage(String pkg, String refer) {
        return executeAction(null /* app */, pkg, refer, null, null);
    }

    public final int getState() {
        return state;
    }

    /**
     * Makes the same startDownload call as state 0 (both flags false), logs "start" and passes
     * "START_UPGRADE" with the caller's refer to com.baidu.mobstat.b.a; being static, it needs no
     * button instance.
     */
    static void startUpgrade(Activity activity, App app, String from) {
        DownloadManager.startDownload(activity, app, false, false);
        AppActionLogger.logAppAction(activity, app, "start");
        com.baidu.mobstat.b.a(activity, "START_UPGRADE", from);
    }

    /**
     * Runs the action for the current state. Returns 1 when handled, 0 when the state
     * has no action and -1 otherwise.
     */
    private int executeAction(App app, String pkg, String refer, String key, String value) {
        // activity stays null when the view's context is not an Activity, and each branch that
        // requires one then breaks to -1.
        Context context = getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // Offline, the network-bound states (0 download, 1 upgrade, 2 retry, 11 redownload, 4
        // resume) show a toast and still return 1, so the caller treats the tap as handled. Pause,
        // open, install and the rest go on without a connection.
        if (!VslibUtils.isNetworkAvailable(getContext()) && (state == 0
                || state == 1 || state == 2
                || state == 11 || state == 4)) {
            ToastQueue.showStringResource(R.string.no_connection_toast);
            return 1;
        }

        // Precondition: when pkg is null, app must be non-null, since its package name is read
        // here before any state check.
        if (pkg == null) {
            pkg = app.getPackageName();
        }

        // Each branch returns 1 after acting; a branch whose required activity, app or pkg is
        // missing breaks out to the final return -1.
        switch (state) {
            case 0: // download
                if (activity != null && app != null) {
                    DownloadManager.startDownload(activity, app, false, false);
                    AppActionLogger.logAppAction(activity, app, "start");
                    com.baidu.mobstat.b.a(context, "START_DOWNLOAD", refer);
                } else {
                    break;
                }

                // The extra caller-supplied pair, sent only for the download state; a null or
                // empty key skips it.
                if (!TextUtils.isEmpty(key)) {
                    com.baidu.mobstat.b.a(context, key, value);
                }

                return 1;
            case 1: // upgrade
                if (activity == null || app == null) {
                    break;
                }
                // A confirmation dialog appears only when the user app cache holds an entry for
                // this package and BaseApp.isSameSigned reports a different signature. Its
                // positive button gets a DeleteConfirmListener holding this button, activity, app
                // and refer. A missing cache, a missing entry or a matching signature upgrades at
                // once. Either way 1 is returned before the user answers.
                Map<String, LocalGameEntry> localAps = LocalDbManager.getUserAppCache();
                if (localAps != null) {
                    LocalGameEntry localGameEntry = localAps.get(app.getPackageName());
                    if (localGameEntry != null) {
                        if (!BaseApp.isSameSigned(new LocalApp(localGameEntry), app)) {
                            new DialogBuilder(activity).setTitle(R.string.upgrade_signature_different_title).setMessage(R.string.upgrade_signature_different_msg)
                                    .setPositiveButton(new DeleteConfirmListener(this, activity, app,
                                            refer)).setNegativeButton(R.string.cancel, new DismissClickListener(this)).create().show();
                        } else {
                            startUpgrade(activity, app, refer);
                        }
                    } else {
                        startUpgrade(activity, app, refer);
                    }
                } else {
                    startUpgrade(activity, app, refer);
                }

                return 1;
            case 5: // open
                // Open needs only a package name, so it runs even when app is null.
                if (!TextUtils.isEmpty(pkg)) {
                    com.baidu.mobstat.b.a(context, "LAUNCH_APP", refer);
                    CommonUtils.launchApp(pkg, app);
                } else {
                    break;
                }
                return 1;
            case 3: // pause
                // Pause calls DownloadManager.queueTask and needs only app; activity may be null
                // here and is passed to logAppAction as it is.
                if (app != null) {
                    DownloadManager.queueTask(app);
                    AppActionLogger.logAppAction(activity, app, "pause");
                    com.baidu.mobstat.b.a(context, "PAUSE_DOWNLOAD", refer);   
                } else {
                    break;
                }
                return 1;
            case 4: // resume
                // Resume calls DownloadManager.openTask and needs both activity and app.
                if (activity != null && app != null) {
                    DownloadManager.openTask(activity, app);
                    AppActionLogger.logAppAction(activity, app, "resume");
                    com.baidu.mobstat.b.a(context, "RESUME_DOWNLOAD", refer);
                } else {
                    break;
                }
                return 1;
            case 2: // retry
                // Retry is the only state that passes true as the first flag to startDownload;
                // redownload (11) makes the same call as download (0) but logs "retry".
                if (activity != null && app != null) {
                    DownloadManager.startDownload(activity, app, true, false);
                    AppActionLogger.logAppAction(activity, app, "retry");
                    com.baidu.mobstat.b.a(context, "RETRY", refer);
                } else {
                    break;
                }
                return 1;
            case 6: // install
                if (app != null) {
                    // Without an activity the task is installed through installTask; with one,
                    // installTask also gets the activity.
                    if (activity == null) {
                        DownloadManager.installTask(app);
                    } else {
                        DownloadManager.installTask(app, activity);
                    }
                    com.baidu.mobstat.b.a(context, "INSTALL_APP", refer);
                } else {
                    break;
                }
                return 1;
            case 7: // uninstall
                // Uninstall only asks through AppManager.confirmUninstall; it needs an activity
                // and a package name, not an app.
                if (activity != null && !TextUtils.isEmpty(pkg)) {
                    AppManager.confirmUninstall(activity, pkg);
                    com.baidu.mobstat.b.a(context, "UNINSTALL_APP", refer);
                } else {
                    break;
                }
                return 1;
            // Installing (9), waiting (10), pausing (12) and uninstalling (15) have no action and
            // return 0.
            case 9:
            case 10:
            case 12:
            case 15:
                return 0;
            case 11: // redownload
                if (activity != null && app != null) {
                    DownloadManager.startDownload(activity, app, false, false);
                    AppActionLogger.logAppAction(activity, app, "retry");
                    com.baidu.mobstat.b.a(context, "REDOWNLOAD", refer);
                } else {
                    break;
                }
                return 1;
            case 16: // uninstall failed
                // Calls AppManager.uninstallPackage when an activity and package are present, and
                // returns 0 in every case.
                if (activity != null && !TextUtils.isEmpty(pkg)) {
                    AppManager.uninstallPackage(activity, pkg);
                }
                return 0;
            case 14: // install failed
                // Repeats the upgrade's signature check against the user app cache, but with
                // install_signature_different_msg and a ConfirmClickListener; without a conflict
                // it calls AppManager.installApk directly.
                if (app != null && activity != null) {
                    Map<String, LocalGameEntry> localApkList = LocalDbManager.getUserAppCache();
                    if (localApkList != null) {
                        LocalGameEntry installedApkRes = localApkList.get(app.getPackageName());
                        if (installedApkRes != null) {
                            boolean isSameSigned = BaseApp.isSameSigned(new LocalApp(installedApkRes), app);
                            if (!isSameSigned) {
                                new DialogBuilder(activity).setTitle(R.string.upgrade_signature_different_title).setMessage(R.string.install_signature_different_msg)
                                        .setPositiveButton(new ConfirmClickListener(this, app)).setNegativeButton(R.string.cancel,
                                                new CancelClickListener(this)).create().show();
                            } else {
                                AppManager.installApk(app);
                            }
                        } else {
                            AppManager.installApk(app);
                        }
                    } else {
                        AppManager.installApk(app);
                    }
                } else {
                    break;
                }
                return 1;
            case 8: // cancel download
                // Calls DownloadManager.queueTask before asking, then shows a dialog that an
                // outside touch can't dismiss; the positive button gets a DeleteAppClickListener.
                if (activity != null && app != null) {
                    DownloadManager.queueTask(app);
                    SingleInstanceDialog dialog = new DialogBuilder(activity)
                            .setTitle(R.string.cancel_dlg_title).setMessage(R.string.cancel_download_confirm)
                            .setPositiveButton(new DeleteAppClickListener(this,
                                    app, activity, refer)).setNegativeButton(R.string.cancel, null)
                            .setNegativeButton(R.string.cancel, new StartAppClickListener(this, activity, app)).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return 1;
                }
                break;
        }

        // Reached by states with no case here (13, 17, 18) and by branches missing what they need.
        return -1;
    }

    /**
     * type picks the source: 0 maps a download or install status through mapStatus, and 1 does the
     * same except that status 6 becomes 7 (uninstall) instead of 5 (open). Types 2 to 5 set 5, 8,
     * 17 or 18 directly and ignore the status. An unknown type or unmapped status keeps the
     * previous state but still redraws. Example: updateState(1, 6) sets 7 and shows
     * action_uninstall, while updateState(0, 6) sets 5 and shows action_open. The parameter
     * shadows the field, so the field is written as this.state.
     */
    public final void updateState(int type, int state) {
        switch (type) {
            case 0:
                mapStatus(state);
                break;
            case 1:
                if (state == 6) {
                    this.state  = 7;
                } else {
                    mapStatus(state);
                }

                break;
            case 2:
                this.state = 5;
                break;
            case 3:
                this.state = 8;
                break;
            case 4:
                this.state = 17;
                break;
            case 5:
                this.state = 18;
                break;
        }

        // Only state 6 changes the background, text color and divider, so these defaults are
        // restored first; without them a button leaving state 6 would keep the install look.
        setBackgroundResource(R.drawable.app_item_button_bg);
        label.setTextColor(getResources().getColor(R.color.gray_75));
        divider.setVisibility(View.VISIBLE);

        switch (this.state) {
            case 5:// 打开
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_open, 0, 0);
                label.setText(R.string.action_open);
                break;

            case 7://卸载
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.uninstall_icon, 0, 0);
                label.setText(R.string.action_uninstall);
                break;
            case 14:
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_installation, 0, 0);
                label.setText(R.string.install_failed);
                break;
            case 1:// 更新
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_upgrade, 0, 0);
                label.setText(R.string.action_update);
                break;
            case 0:// 下载
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_download, 0, 0);
                label.setText(R.string.action_download);
                break;

            case 3:// 下载中 暂停
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_suspended, 0, 0);
                label.setText(R.string.action_pause);
                break;
            case 4:// 继续
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_continue, 0, 0);
                label.setText(R.string.action_continue);
                break;
            // Install is the only state with its own background, white text and an invisible
            // divider that still takes its space.
            case 6:
                setBackgroundResource(R.drawable.app_item_button_bg_install);
                label.setTextColor(Color.WHITE);
                divider.setVisibility(View.INVISIBLE);
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.btn_icon_install_new, 0, 0);
                label.setText(R.string.action_install);
                break;
            case 2:// 重试
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.btn_icon_download, 0, 0);
                label.setText(R.string.action_retry);
                break;

            case 13: // 安装成功
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_installation, 0, 0);
                label.setText(R.string.install_success);
                break;
            case 11:
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.btn_icon_download, 0, 0);
                label.setText(R.string.action_redownload);
                break;
            case 8:// 取消
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.game_download_cancel, 0, 0);
                label.setText(R.string.cancel);
                break;
            case 10:// 下载等待
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.btn_icon_download_disable, 0, 0);
                label.setText(R.string.status_waiting);
                break;

            case 15:// 卸载中
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.uninstall_icon, 0, 0);
                label.setText(R.string.action_uninstalling);
                break;

            case 12:// 下载暂停
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.btn_icon_download, 0, 0);
                label.setText(R.string.status_pausing);
                break;
            case 9:// 安装中
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.icon_installation, 0, 0);
                label.setText(R.string.installing);
                break;
            case 16:// 卸载失败
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.uninstall_icon, 0, 0);
                label.setText(R.string.action_uninstalling_err);
                break;
            case 17:
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.btn_icon_share, 0, 0);
                label.setText(R.string.status_share);
                break;

            case 18:
                label.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.btn_icon_appfeedback, 0, 0);
                label.setText(R.string.status_appfeedback);
                break;
        }
    }

    // maps a download/install status to the button state
    private void mapStatus(int status) {
        // Example: status 11 gives state 3 (pause), status 2 gives 4 (resume), and both 7 and 8
        // give 1 (upgrade). Statuses with no case, such as 0, 3, 5 or 10, leave the state
        // unchanged.
        switch (status) {
            case 1:
                this.state = 0;
                break;
            case 12:
                this.state = 10;
                break;
            case 11:
                this.state = 3;
                break;
            case 2:
                this.state = 4;
                break;
            case 9:
                this.state = 6;
                break;
            case 4:
                this.state = 2;
                break;
            case 6:
                this.state = 5;
                break;
            case 7:
            case 8:
                this.state = 1;
                break;
            case 13:
                this.state = 12;
                break;
            case 14:
                this.state = 9;
                break;
            case 15:
                this.state = 13;
                break;
            case 16:
                this.state = 14;
                break;
            case 17:
                this.state = 15;
                break;
            case 18:
                this.state = 16;
                break;
        }
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so findViewById below finds them; the casts require those ids to be a TextView and an
        // ImageView.
        LayoutInflater.from(getContext()).inflate(R.layout.app_item_button, this, true);

        label = (TextView) findViewById(R.id.item_button_text);
        divider = (ImageView) findViewById(R.id.divider);
    }
}
