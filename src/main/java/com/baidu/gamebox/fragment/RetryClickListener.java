/*
 * Tap handler for the footer's failed-load tips; it retries paging by calling loadMore.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

  final PullLoadFragment fragment;

  RetryClickListener(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final void onClick(View v) {
    fragment.loadMore();
  }
}
