/*
 * On a fresh start it adds a new DownloadManageFragment. On a restore it looks up the fragment the
 * framework re-added instead of adding a second one. A back press goes to that fragment first, and
 * the activity closes only when the fragment does not intercept it.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.gamebox.R;

/**
 * Hosts a single DownloadManageFragment in frame_container.
 */
public class DownloadListActivity extends StatFragmentActivity {
    private static final String TAG = DownloadListActivity.class.getSimpleName();

    private DownloadManageFragment downloadFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        if (savedInstanceState != null) {
            downloadFragment = (DownloadManageFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frame_container);
            return;
        }
        downloadFragment = new DownloadManageFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame_container, downloadFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (downloadFragment != null && downloadFragment.isBackIntercepted()) {
            return;
        }
        // overridePendingTransition comes right after finish() so that the slide-out animation
        // applies to this exit.
        DownloadListActivity.this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
