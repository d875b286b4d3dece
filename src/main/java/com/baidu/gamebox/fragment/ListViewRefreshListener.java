/*
 * Turns a pull-to-refresh on a list into refreshData(false), which restarts the fragment's loader
 * without showing the loading indicator.
 */
package com.baidu.gamebox.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ListViewRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

  final PullLoadFragment fragment;

  ListViewRefreshListener(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> f) {
    fragment.refreshData(false);
  }
}
