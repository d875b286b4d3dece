/*
 * Drives paging for a BaseListFragment's list. When scrolling settles with the last rows on
 * screen, it asks the owner for more data with refreshData(). Whenever the first visible row is
 * past the top, it calls onListScrolled(), both during scrolling and when scrolling stops.
 */
package com.baidu.gamebox.fragment;

import android.widget.AbsListView;

final class InfiniteScrollListener
  implements AbsListView.OnScrollListener
{
  final BaseListFragment owner;
  private int prefetchOffset;

  public InfiniteScrollListener(BaseListFragment fragment)
  {
    this.owner = fragment;
    this.prefetchOffset = 0;
    this.prefetchOffset = 1;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if ((totalItemCount > 0) && (firstVisibleItem > 0))
      this.owner.onListScrolled();
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (scrollState == 0)
    {
      int count = view.getCount();
      int firstVisible = view.getFirstVisiblePosition();
      int childCount = view.getChildCount();
      if (count > 0)
      {
        // Load the next page once the last rows are on screen
        if (childCount + firstVisible >= count - this.prefetchOffset)
          this.owner.refreshData();
        if (firstVisible > 0)
          this.owner.onListScrolled();
      }
    }
  }
}
