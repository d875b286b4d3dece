package com.baidu.gamebox.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Forwards onLastItemVisible() to loadMore, which does nothing while dataLoader is null.
 */
final class RefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {

  final PullLoadFragment fragment;

  RefreshListener(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final void onLastItemVisible() {
    fragment.loadMore();
  }
}
