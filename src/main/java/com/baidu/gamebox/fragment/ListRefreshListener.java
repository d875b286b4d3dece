package com.baidu.gamebox.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Each callback for a ListView calls the owner's refreshData.
 */
final class ListRefreshListener
  implements com.handmark.pulltorefresh.library.k<ListView>
{
  final BaseListFragment owner;

  ListRefreshListener(BaseListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void a(PullToRefreshBase<ListView> refreshView)
  {
    this.owner.refreshData();
  }
}
