package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Opens the download list from the detail screen. Nothing happens while fragment.getActivity() is null.
 */
final class DownloadButtonListener implements View.OnClickListener {
    final GameDetailFragment fragment;

    DownloadButtonListener(GameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.getActivity() != null) {
            Intent downloadIntent = new Intent(fragment.getActivity(),
                    DownloadListActivity.class);
            fragment.startActivity(downloadIntent);
        }
    }
}
