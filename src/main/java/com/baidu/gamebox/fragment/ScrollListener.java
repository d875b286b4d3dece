/*
 * Clears the current focus when the user starts dragging. When scrolling stops near the end, it
 * asks the fragment to load more. Whenever the first visible item is past the top, it calls
 * onListScrolled.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public final class ScrollListener implements OnScrollListener {

  final PullLoadFragment fragment;
  private int scrollOffset = 0;

  public ScrollListener(PullLoadFragment f) {
    fragment = f;
    // A scrollOffset of 1 triggers paging one item early. With 50 items, first visible 45 and 4
    // visible, 45 + 4 = 49 >= 50 - 1, so loadMore runs.
    scrollOffset = 1;
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
      Activity act = fragment.getActivity();
      if (act != null) {
        View focusedView = act.getCurrentFocus();
        if (focusedView != null) {
          focusedView.clearFocus();
        }
      }
    } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
      int totalItemCount = view.getCount();
      int firstVisibleItem = view.getFirstVisiblePosition();
      int visibleItemCount = view.getChildCount();

      // An empty list never triggers paging or onListScrolled.
      if (totalItemCount > 0) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount - scrollOffset) {
          fragment.loadMore();
        }
        if (firstVisibleItem > 0) {
          fragment.onListScrolled();
        }
      }
    }
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
    if (totalItemCount > 0) {
      if (firstVisibleItem > 0) {
        fragment.onListScrolled();
      }
    }
  }
}
