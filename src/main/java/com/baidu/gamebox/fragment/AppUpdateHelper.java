/*
 * Serves the settings screen in two ways. It builds and starts an update check from the activity.
 * It also runs a CacheSizeTask whose result comes back to showCacheSize, which formats it as
 * megabytes and posts the text to the handler as message 1.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.baidu.gamebox.UpdateInfoProvider;
import com.baidu.vslib.update.UpdateChecker;
import com.baidu.vslib.update.UpdateResources;

import java.text.DecimalFormat;

public class AppUpdateHelper extends BaseHelper {
    static final String TAG = AppUpdateHelper.class.getSimpleName();
    private FragmentActivity activity;
    private Handler handler2;
    private CacheSizeTask sizeTask;

    protected AppUpdateHelper(FragmentActivity activity2, Context context2, Handler handler2) {
        super(context2, handler2);
        this.handler2 = handler2;
        this.activity = activity2;
    }

    public final void refreshCacheSize() {
        // Starts a new task only when none exists or the last one has finished, so calls made
        // while a task is running are ignored. An AsyncTask instance cannot be executed twice.
        if (sizeTask == null || sizeTask.getStatus() == AsyncTask.Status.FINISHED) {
            sizeTask = new CacheSizeTask(this, (byte) 0);
            sizeTask.execute(new String[] {});
        }
    }

    protected final void checkUpdate() {
        UpdateChecker updateChecker = new UpdateChecker(activity, new UpdateInfoProvider(activity), new UpdateResources(activity));
        updateChecker.checkForUpdate();
    }

    public final void showCacheSize(long size) {
        DecimalFormat df = new DecimalFormat("##0.00 ");
        // Example: 1,500,000 bytes gives 1464 whole KB after long division, then 1.4296875 MB,
        // formatted as "1.43 " with the pattern's trailing space. The text reaches the handler 300
        // ms later.
        float kbSize = size / 1024;
        float mbSize = kbSize / 1024;
        String cacheSize = df.format(mbSize);
        handler2.sendMessageDelayed(handler2.obtainMessage(1,
                cacheSize), 300);

    }

}
