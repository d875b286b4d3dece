/*
 * Checks for a newer app version on a background thread, then shows the matching update dialog on
 * the UI thread. doInBackground fetches recommended-app data into owner.updateInfo and hands this
 * task to UpdateChecker.parseResponse as the ResponseCallback. onResponse fills message, period
 * and buildId and sets owner.appUrl, which onPostExecute then reads. The progress dialog and the
 * up-to-date or error toasts appear only when the checker is not silent. The update dialog lives
 * in the shared static UpdateChecker.dialog, and together with DismissListener and RestartTracker
 * this holds back repeat silent prompts.
 */
package com.baidu.vslib.update;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.vslib.StringIds;
import com.baidu.vslib.WidgetIds;
import com.baidu.vslib.dialog.UpdateDialog;
import com.baidu.vslib.dialog.UpdateDialogBuilder;
import com.baidu.vslib.download.DownloadQueue;
import com.baidu.vslib.remote.JsonUtils;
import com.baidu.vslib.remote.RemoteApi;
import com.baidu.vslib.util.AppInfo;
import com.baidu.vslib.util.ClassNames;
import com.baidu.vslib.util.RestartTracker;

import java.math.BigDecimal;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckTask extends AsyncTask<Object, Object, UpdateResult> implements
        ResponseCallback {

    final UpdateChecker owner;
    private ProgressDialog progressDialog = null;
    /**
     * Dialog body built by onResponse; it stays empty if no response was handled.
     */
    private String message = "";
    /**
     * Hours a dismissed major update stays quiet in silent checks; it is set to 48 when the
     * response's value cannot be read.
     */
    private int period = 0;
    /**
     * Server build id of the found version, compared against RestartTracker's last found build id.
     */
    private int buildId = 0;

    CheckTask(final UpdateChecker owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!owner.silent) {
            progressDialog = new ProgressDialog(owner.activity);
            // Cancelling the progress dialog cancels this task, so onPostExecute is not called and
            // no update dialog follows.
            progressDialog.setOnCancelListener(new CancelListener(this));
            progressDialog.setMessage(owner.resources.getCheckingMessage());
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setCancelable(true);
        }
    }

    @Override
    protected final UpdateResult doInBackground(Object... params) {
        return fetchVersion();
    }

    @Override
    protected final void onPostExecute(UpdateResult result) {
        super.onPostExecute(result);
        // Toasts and closing the progress dialog apply only to visible checks; a found version
        // shows no toast here.
        if (!owner.silent) {
            if (result == UpdateResult.ALREADY_UP_TO_DATE) {
                ClassNames.showToast(owner.activity, owner.resources.getUpToDateMessage());
            } else if (result == UpdateResult.ERROR_CHECK_VERSION) {
                ClassNames.showToast(owner.activity, owner.resources.getCheckErrorMessage());
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        // Only major and forced results can lead to a dialog; every other result ends here.
        if (UpdateResult.NEWER_VERSION_FOUND_MAJOR == result
                || UpdateResult.NEWER_VERSION_FOUND_FORCE == result) {
            // A download already running for this update is matched by the hash of its URL, so no
            // second dialog is offered for it.
            if (DownloadQueue.isDownloading(owner.appUrl.hashCode())) {
                if (!owner.silent) {
                    ClassNames.showToast(owner.activity, "");
                }
            } else {
                final int lastFoundVersion = RestartTracker.getInstance(owner.activity).getLastFoundBuildId();
                // A silent major prompt for the same build as last time is held back for period
                // hours after the last dismissal. For example, with period 48 and a dismissal 10
                // hours ago, 36,000,000 < 172,800,000 ms, so the method returns without a dialog.
                // Forced updates and visible checks skip this wait.
                if (UpdateResult.NEWER_VERSION_FOUND_MAJOR == result
                        && buildId == lastFoundVersion && owner.silent) {
                    long lastCheckTime = RestartTracker.getInstance(owner.activity).getLastDismissTime();
                    long currTimeMillis = System.currentTimeMillis();
                    long timeInterval = currTimeMillis - lastCheckTime;
                    if (timeInterval < period * 3600 * 1000) {
                        return;
                    }
                }
                // Stored before the dialog is shown so that the next silent check can tell this
                // build was already offered.
                RestartTracker.getInstance(owner.activity).setLastFoundBuildId(buildId);
                final boolean isForce = UpdateResult.NEWER_VERSION_FOUND_FORCE == result;
                // The static dialog is shared across checks; while one is showing, this check adds
                // nothing.
                if (UpdateChecker.dialog == null || !UpdateChecker.dialog.isShowing()) {
                    UpdateDialogBuilder builder = new UpdateDialogBuilder(new UpdateDialog(owner.activity),
                            owner.activity, owner.resources);

                    builder.setTitle(owner.resources.getDialogTitle());
                    builder.setMessage(message);
                    builder.setPositiveButton(owner.resources.getUpdateButtonText(), new DownloadClickListener(owner,
                            owner.appUrl));
                    // On a non-forced dialog the negative button just closes it; on a forced one
                    // it sends the task to the background instead.
                    if (!isForce) {
                        builder.setNegativeButton(owner.resources.getCancelButtonText(), new DismissClickListener(owner));
                    } else {
                        builder.setNegativeButton(owner.resources.getCancelButtonText(), new ExitClickListener(owner));
                    }
                    UpdateChecker.dialog = builder.create();
                    // A forced dialog cannot be closed by back or by an outside touch, and it gets
                    // no DismissListener, so it never starts the quiet period.
                    if (isForce) {
                        UpdateChecker.dialog.setCancelable(false);
                        UpdateChecker.dialog.setCanceledOnTouchOutside(false);
                    } else {
                        UpdateChecker.dialog
                                .setOnDismissListener(new DismissListener(owner,
                                        buildId));
                    }

                    // The attached-download checkbox is shown only when attach_download is true,
                    // an ad name and URL are present, the app's channel is not in
                    // ad_filter_channel, and, when a package name is given, that package is not
                    // installed.
                    if (owner.updateInfo != null) {
                        try {
                            // getBoolean throws when attach_download is missing; the catch below
                            // then leaves the checkbox untouched, and the dialog is still shown.
                            boolean serverSwitch = owner.updateInfo.getBoolean("attach_download");
                            String adPackageName = JsonUtils.getString(owner.updateInfo, "ad_package_name");
                            String adName = JsonUtils.getString(owner.updateInfo, "ad_app_name");
                            String description = JsonUtils.getString(owner.updateInfo, "ad_package_des");
                            String adUrl = JsonUtils.getString(owner.updateInfo, "ad_package_url");
                            String adChannel = JsonUtils.getString(owner.updateInfo, "ad_filter_channel");

                            boolean showAttachDownload = serverSwitch;

                            if (showAttachDownload && TextUtils.isEmpty(adName)) {
                                showAttachDownload = false;
                            }
                            if (showAttachDownload && TextUtils.isEmpty(adUrl)) {
                                showAttachDownload = false;
                            }
                            // This is a substring match: with a filter of "a1,b2" and channel
                            // "b2", the checkbox stays hidden.
                            if (showAttachDownload && !TextUtils.isEmpty(adChannel) &&
                                    adChannel.contains(AppInfo.channel)) {
                                showAttachDownload = false;
                            }
                            // With no package name the install check is skipped, and the earlier
                            // checks decide alone.
                            if (showAttachDownload && !TextUtils.isEmpty(adPackageName)) {
                                boolean installed = true;
                                try {
                                    // A NameNotFoundException from getPackageInfo is how "not
                                    // installed" is detected.
                                    owner.activity.getPackageManager().getPackageInfo(adPackageName, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    installed = false;
                                }
                                if (!installed) {
                                    showAttachDownload = true;
                                } else {
                                    showAttachDownload = false;
                                }
                            }

                            if (showAttachDownload) {
                                // DownloadClickListener later reads this checkbox's visibility and
                                // checked state to decide on the second download.
                                CheckBox cb = (CheckBox) UpdateChecker.dialog.findViewById(WidgetIds.attachDownloadCheckBox);
                                cb.setText(owner.activity.getString(StringIds.attachDownload, adName));
                                cb.setVisibility(View.VISIBLE);
                                cb.setChecked(true);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    UpdateChecker.dialog.show();
                }
            }
        }
    }

    private final UpdateResult fetchVersion() {
        // A failed recommended-apps request is ignored and leaves owner.updateInfo as it was, so
        // the version check still runs.
        try {
            owner.updateInfo = RemoteApi.getRecommendedApps(
                    owner.downloadInfo.getCheckUrl(), AppInfo.channel);
        } catch (Exception e) {
        }

        return UpdateChecker.parseResponse(owner.activity, owner.downloadInfo.getCheckUrl(), this);
    }

    @Override
    public final void onResponse(final JSONObject response)
            throws JSONException {
        // A missing version, note, appurl or buildid throws out of this method; only period has a
        // fallback.
        final String version = response.getString("version");
        final String LINE_SEP = owner.resources.getLineSeparator();
        // The message is laid out as the new-version line, the release note, three separators, the
        // version description and then the size line.
        final StringBuilder sb = new StringBuilder();
        sb.append(String.format(owner.resources.getNewVersionFormat(), version) + LINE_SEP);
        sb.append(response.getString("note"));
        sb.append(LINE_SEP + LINE_SEP + LINE_SEP);
        final String versionDesc = String.format(owner.resources.getVersionDescFormat(),
                version);
        sb.append(versionDesc + LINE_SEP);
        owner.appUrl = response.getString("appurl");
        // This opens a network connection to the download URL only to read its length.
        final double sizeMb = getFileSizeMb(owner.appUrl);
        // Sizes that round to 0.00 MB, including an unknown length, show the size-unknown text.
        if (Math.abs(sizeMb) < 0.001) {
            sb.append(owner.resources.getSizeUnknownText() + LINE_SEP);
        } else {
            sb.append(String.format(owner.resources.getSizeFormat(), sizeMb) + LINE_SEP);
        }
        message = sb.toString();

        try {
            period = Integer.parseInt(response.getString("period"));
        } catch (Exception ignored) {
            period = 48;//如果设置有问题，兜底判断为48
        }

        buildId = Integer.parseInt(response.getString("buildid"));
    }

    /**
     * Returns the Content-Length of url in megabytes, rounded half-up to two decimals, or 0.0 on
     * any failure. For example, 1,572,864 bytes gives 1.5. An unknown length of -1 becomes about
     * -0.00000095 and rounds to 0.0.
     */
    private static final double getFileSizeMb(final String url) {
        double sizeMb = 0.0;
        try {
            final HttpURLConnection conn = RemoteApi.openConnection2(url);
            final double sizeBytes = conn.getContentLength();
            sizeMb = sizeBytes / 1024d / 1024d;
            BigDecimal bg = new BigDecimal(sizeMb);
            // Anything below 5,243 bytes rounds to 0.00 MB and so also reads as unknown.
            sizeMb = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            sizeMb = 0.0;
        }
        return sizeMb;
    }
}
