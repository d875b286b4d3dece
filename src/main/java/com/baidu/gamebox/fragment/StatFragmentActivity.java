/*
 * Base activity for CategoryListActivity, DownloadListActivity and GameDetailActivity. It calls
 * com.baidu.mobstat.b.a(this) on each resume and com.baidu.mobstat.b.b(this) on each pause. It
 * records startTime on construction and on each resume. It wraps both activity-launch methods so
 * that a failed launch is logged and retried instead of propagating.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.gamebox.util.Logger;

public class StatFragmentActivity extends FragmentActivity {
    private static final String TAG = StatFragmentActivity.class.getSimpleName();
    /**
     * Holds the time of the latest onResume, or the construction time before the first resume.
     */
    protected long startTime = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.b.a(this);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.b.b(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Any exception from the normal launch is logged and the launch is retried once through
        // startActivityIfNeeded with request code -1; a second failure is only logged, so the
        // caller never sees an exception.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "startActivity.error=" + e.toString());
            e.printStackTrace();
            try {
                startActivityIfNeeded(intent, -1);
            } catch (Exception e2) {
                Logger.error(TAG, "startActivity.error=" + e2.toString());
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // As in startActivity, except that the retry passes the caller's requestCode through to
        // startActivityIfNeeded.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.error(TAG, "startActivity.error=" + e.toString());
            e.printStackTrace();
            try {
                startActivityIfNeeded(intent, requestCode);
            } catch (Exception e2) {
                Logger.error(TAG, "startActivity.error=" + e2.toString());
            }
        }
    }
}
