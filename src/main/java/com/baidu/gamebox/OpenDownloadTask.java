/*
 * Runnable that opens the download list screen from the activity; handleIntent posts it with a 1
 * ms delay when ready is set and 1000 ms otherwise.
 */
package com.baidu.gamebox;

import android.content.Intent;

import com.baidu.gamebox.fragment.DownloadListActivity;

final class OpenDownloadTask implements Runnable
{
    final GameBoxActivity activity;

    OpenDownloadTask(GameBoxActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        Intent intent = new Intent(activity, DownloadListActivity.class);
        activity.startActivity(intent);
    }
}
