/*
 * Turns a pull-to-refresh on a scroll view into refreshData(false), which restarts the fragment's
 * loader without showing the loading indicator.
 */
package com.baidu.gamebox.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ScrollViewRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

  final PullLoadFragment fragment;

  ScrollViewRefreshListener(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ScrollView> f) {
    fragment.refreshData(false);
  }
}
