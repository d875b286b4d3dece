/*
 * Forwards every pull-to-refresh on a GridView to refreshData() of the BaseListFragment given at
 * construction.
 */
package com.baidu.gamebox.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class GridRefreshListener
  implements PullToRefreshBase.OnRefreshListener<GridView>
{
  final BaseListFragment owner;

  GridRefreshListener(BaseListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<GridView> refreshView)
  {
    this.owner.refreshData();
  }
}
