package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.gamebox.R;

/**
 * Hosts a single DownloadFragment in frame_container.
 */
public class DownloadListActivity extends StatFragmentActivity {
    private static final String TAG4 = DownloadListActivity.class.getSimpleName();

    private DownloadFragment downloadFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        downloadFragment = new DownloadFragment();
        FragmentTransaction ft = d().a();
        ft.a(R.id.frame_container, downloadFragment);
        ft.b();
    }

    @Override
    public void onBackPressed() {
        // If the fragment consumes back, the activity stays open. Otherwise it closes with the
        // slide-to-right exit animation.
        if (downloadFragment != null && downloadFragment.isBackHandled()) {
            return;
        }
        DownloadListActivity.this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
