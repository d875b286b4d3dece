/*
 * Forwards every pull-to-refresh on a ScrollView to refreshData() of the BaseListFragment given at
 * construction.
 */
package com.baidu.gamebox.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ScrollRefreshListener
  implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
  final BaseListFragment owner;

  ScrollRefreshListener(BaseListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ScrollView> refreshView)
  {
    this.owner.refreshData();
  }
}
