/*
 * Builds the settings view once and makes itself the click listener for each checkbox and row.
 * Each click writes the new state straight to AppSettings, PushPrefs or the static AppSettings
 * helpers. The cache size arrives asynchronously: onCreateView asks AppUpdateHelper to measure it,
 * and the text comes back to onMessage as message 1 through the fragment's handler. Auto-install
 * runs a RootCheckTask that can turn the checkbox back off. The download destination label is
 * redrawn after its dialog opens and again through SettingsRefreshCallback.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.AppSettings;
import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadPaths;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.push.PushPrefs;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.vslib.util.VslibUtils;

public final class SettingsFragment extends BaseFragment implements
        View.OnClickListener {

    private FragmentActivity activity;
    /**
     * RootCheckTask writes the silent install flag through this same instance.
     */
    AppSettings settings = new AppSettings();
    /**
     * RootCheckTask sets this box directly once the root check finishes.
     */
    CheckBox autoInstallCheckBox;
    private TextView autoInstallTips;

    private TextView rmFileDirText;
    private CheckBox netChangeCheckBox;
    private CheckBox clearCacheCheckBox;
    private ViewGroup checkUpdateItem;
    private ViewGroup feedbackItem;
    private ViewGroup aboutItem;
    private CheckBox rmFileCheckBox;
    private ImageView titleBarBack;
    private ViewGroup titleBar;
    private CheckBox notifyCheckBox;
    private ImageView bottomLogo;
    private CheckBox gameUpdateCheckBox;
    private AppUpdateHelper updateHelper;


    /**
     * Handed to the download dialog. If the dialog calls onRefresh, the destination label is
     * redrawn.
     */
    private RefreshCallback downloadDesCallback = new SettingsRefreshCallback(this);

    private View.OnClickListener noOpClickListener = new SettingsNoOpClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity.getBaseContext();
        // Built in onCreate because onCreateView, which runs later, calls refreshCacheSize on it.
        // It needs getActivity() to be non-null here.
        updateHelper = new AppUpdateHelper(activity, context, handler);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(-10000);
    }

    @Override
    public void onMessage(Message message) {
        // Message 1 carries the cache size text from AppUpdateHelper.showCacheSize.
        if (message.what == 1 && clearCacheCheckBox != null) {
            clearCacheCheckBox.setText(getString(R.string.clearcache_size, message.obj));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null container no view is built and null is returned.
        if (container != null) {
            // Inflated once and kept in contentView. Later calls skip all of this setup, including
            // the checkbox reads from stored settings below.
            if (contentView == null) {
                contentView = (ViewGroup) inflater.inflate(R.layout.settings,
                        null);
                bottomLogo = (ImageView) contentView.findViewById(R.id.bottom_log);
                // show the bottom logo only when the screen leaves room below the settings
                int screenHeight = CommonUtils.getScreenHeight(context);
                // Example: a 1280 px screen at density 2.0 gives 1280 - 1042 = 238. The logo then
                // shows with 119 px of top padding; a negative result hides it.
                int bottomMargin = screenHeight - CommonUtils.dp2pxWithAppDensity(521.0F);
                if (bottomMargin >= 0) {
                    bottomLogo.setVisibility(View.VISIBLE);
                    bottomLogo.setPadding(0, bottomMargin/2, 0, 0);
                } else {
                    bottomLogo.setVisibility(View.GONE);
                }
                titleBar = (ViewGroup) contentView.findViewById(R.id.titlebar);
                TextView title = (TextView) contentView.findViewById(R.id.title_text);
                title.setText(R.string.setting);
                titleBarBack = (ImageView) contentView.findViewById(R.id.titlebar_back);
                titleBarBack.setOnClickListener(this);

                netChangeCheckBox = (CheckBox) contentView.findViewById(R.id.netchange_checkbox);
                netChangeCheckBox.setOnClickListener(this);

                gameUpdateCheckBox = (CheckBox) contentView.findViewById(R.id.gameupdate_checkbox);
                gameUpdateCheckBox.setOnClickListener(this);

                rmFileCheckBox = (CheckBox) contentView
                        .findViewById(R.id.rmfile_checkbox);
                rmFileCheckBox.setOnClickListener(this);
                rmFileDirText = (TextView) contentView
                        .findViewById(R.id.rmfile_download_dir);
                // The tip text embeds the download directory path through String.format.
                rmFileDirText.setText(String.format(getString(R.string.rmfile_tips),
                        DownloadPaths.getDownloadDir()));
                clearCacheCheckBox = (CheckBox) contentView
                        .findViewById(R.id.clearcache_checkbox);
                clearCacheCheckBox.setOnClickListener(this);
                notifyCheckBox = (CheckBox) contentView.findViewById(R.id.notify_enable);
                notifyCheckBox.setOnClickListener(this);
                autoInstallCheckBox = (CheckBox) contentView
                        .findViewById(R.id.autoinstall_checkbox);
                autoInstallCheckBox.setOnClickListener(this);
                autoInstallTips = (TextView) contentView
                        .findViewById(R.id.autoinstall_tips);


                View rlDownloadDes = contentView
                        .findViewById(R.id.rl_download_des);
                rlDownloadDes.setOnClickListener(this);
                refreshDownloadDesc();

                feedbackItem = (ViewGroup) contentView.findViewById(R.id.feedback);
                feedbackItem.setOnClickListener(this);

                aboutItem = (ViewGroup) contentView.findViewById(R.id.about);
                aboutItem.setOnClickListener(this);

                checkUpdateItem = (ViewGroup) contentView.findViewById(R.id.checkupdate);
                checkUpdateItem.setOnClickListener(this);

                checkUpdateItem = (ViewGroup) contentView
                        .findViewById(R.id.checkupdate);
                checkUpdateItem.setOnClickListener(this);

                // Starts the async cache measurement. clearCacheCheckBox is already assigned at
                // this point, so onMessage can write the size whenever it arrives.
                updateHelper.refreshCacheSize();

                // Checkbox states are loaded from stored settings only when the view is first
                // built, not on each resume.
                rmFileCheckBox.setChecked(settings.isRemoveFile());
                netChangeCheckBox.setChecked(settings.isChangeCheck());
                clearCacheCheckBox.setChecked(settings.isCleanCache());
                gameUpdateCheckBox.setChecked(AppSettings.shouldShowUpdateNotify(context));
                autoInstallCheckBox.setChecked(settings.isSilentInstall());
                notifyCheckBox.setChecked(PushPrefs.isPushNotifyEnabled(context));
            }

            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return null;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    void refreshDownloadDesc() {
        // Reads from contentView, so it can run only after onCreateView has built the view.
        // Destination values other than 1 and 2 leave the previous label unchanged.
        View rlDownloadDes = contentView.findViewById(R.id.rl_download_des);
        if (settings.getDownloadDestination() == 1)// 手机内存
        {
            TextView downloadDesTv = (TextView) rlDownloadDes
                    .findViewById(R.id.download_des_tv);
            downloadDesTv.setText(context.getResources().getString(R.string.download_des_prefix,context.getResources().getString(R.string.download_phone_mem)));
        } else if (settings.getDownloadDestination() == 2)// SD卡
        {
            TextView downloadDesTv = (TextView) rlDownloadDes
                    .findViewById(R.id.download_des_tv);
            downloadDesTv.setText(context.getResources().getString(R.string.download_des_prefix,context.getResources().getString(R.string.download_sdcard)));
        }
    }

    @Override
    public void onClick(View v) {
        // Checkbox branches read isChecked directly, because a CheckBox has already toggled by the
        // time its click listener runs.
        switch (v.getId()) {
            case R.id.feedback:
                Intent feedbackIntent = new Intent();
                feedbackIntent
                        .setClass(context, BaseContainerActivity.class);
                // GameServerInfoClickListener sends the same key with 3 to the same activity.
                feedbackIntent.putExtra("fragment_index", 2);
                startActivity(feedbackIntent);
                com.baidu.mobstat.b.a(getActivity(), "CLICK", "collect_page");
                break;
            case R.id.about:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(context, SettingsAboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rmfile_checkbox:
                settings.setRemoveFile(((CheckBox) v).isChecked());
                break;
            case R.id.netchange_checkbox:
                settings.setChangeCheck(((CheckBox) v).isChecked());
                break;
            case R.id.gameupdate_checkbox:
                AppSettings.setUpdateNotifyEnabled(context, ((CheckBox) v).isChecked());
                break;
            case R.id.clearcache_checkbox:
                settings.setCleanCache(((CheckBox) v).isChecked());
                break;
            case R.id.notify_enable:
                PushPrefs.setPushNotifyEnabled(context, ((CheckBox) v).isChecked());
                break;
            case R.id.autoinstall_checkbox:
                // Turning the box on saves true first, and RootCheckTask may later set both the
                // box and the setting back to false. Turning it off simply saves false.
                boolean silentInstall = autoInstallCheckBox.isChecked();
                settings.setSilentInstall(silentInstall);
                if (silentInstall) {
                    try {
                        ToastQueue.showStringResource(R.string.setting_autoinstall_pre_root);
                        new RootCheckTask(this).execute();
                    } catch (Exception t) {
                        // If starting the task throws, the refusal toast is shown and the stored
                        // setting returns to false.
                        ToastQueue.showStringResource(R.string.setting_autoinstall_root_refused);
                        settings.setSilentInstall(false);
                    }
                }
                break;
            case R.id.checkupdate:
                // Without a network only a toast appears; otherwise the helper starts the update
                // checker.
                if (!VslibUtils.isNetworkAvailable(context)) {
                    ToastQueue.showStringResource(R.string.no_connection_toast);
                } else {
                    updateHelper.checkUpdate();
                }
                break;
            case R.id.titlebar_back:
                getActivity().onBackPressed();
                break;
            case R.id.rl_download_des:
                CommonUtils.showDownloadDialog(activity, null, false, false, downloadDesCallback);
                // Runs as soon as the dialog call returns. downloadDesCallback covers a
                // destination chosen later.
                refreshDownloadDesc();
                break;
        }
    }
}
