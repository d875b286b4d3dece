/*
 * Turns a pull-to-refresh on a grid into refreshData(false), which restarts the fragment's loader
 * without showing the loading indicator.
 */
package com.baidu.gamebox.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class GridViewRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

  final PullLoadFragment fragment;

  GridViewRefreshListener(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<GridView> f) {
    fragment.refreshData(false);
  }
}
