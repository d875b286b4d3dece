/*
 * Forwards every pull-to-refresh on a ListView to refreshData() of the BaseListFragment given at
 * construction.
 */
package com.baidu.gamebox.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ListRefreshListener
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  final BaseListFragment owner;

  ListRefreshListener(BaseListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.owner.refreshData();
  }
}
