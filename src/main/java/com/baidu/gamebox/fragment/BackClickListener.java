package com.baidu.gamebox.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

  final DownloadManageFragment fragment;

  BackClickListener(DownloadManageFragment f) {
    fragment = f;
  }

  @Override
  public final void onClick(View v) {
    // getActivity() must be non-null when the back button is tapped.
    fragment.getActivity().finish();
  }
}
