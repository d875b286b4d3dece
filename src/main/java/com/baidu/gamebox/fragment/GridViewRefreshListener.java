package com.baidu.gamebox.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class GridViewRefreshListener implements com.handmark.pulltorefresh.library.n<GridView> {

  final PullLoadFragment fragment;

  GridViewRefreshListener(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final void a(PullToRefreshBase<GridView> f) {
    // refreshData(false) reloads even when data is present and keeps the fragment's own loading
    // state off.
    fragment.refreshData(false);
  }
}
