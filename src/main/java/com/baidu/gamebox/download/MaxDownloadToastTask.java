/*
 * Shows the not_allow_download_maxdownload string as a short toast through the app context.
 */
package com.baidu.gamebox.download;

import android.widget.Toast;

import com.baidu.gamebox.R;

final class MaxDownloadToastTask implements Runnable {
    @Override
    public final void run() {
        Toast.makeText(DownloadManager.appContext, R.string.not_allow_download_maxdownload, Toast.LENGTH_SHORT).show();
    }
}
