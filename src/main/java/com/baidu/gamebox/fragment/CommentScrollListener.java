/*
 * Keeps the floating comment editor and paging in step with list scrolling. Any motion marks the
 * owner not idle and hides the editor. Coming to rest reposts the positioning task after 200 ms
 * and asks for the next page when the end of the list is on screen.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {

    final CommentFragment owner;

    CommentScrollListener(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            String log = CommentFragment.TAG;
            owner.scrollIdle = false;
            if (owner.commentEdit.getVisibility() != View.GONE) {
                owner.commentEdit.setVisibility(View.GONE);
            }
            return;
        } else {
            owner.scrollIdle = true;
            String log = CommentFragment.TAG;
            owner.handler.removeCallbacks(owner.positionTask);
            owner.handler.postDelayed(owner.positionTask, 200);

            int itemsCount = view.getCount();
            int lastIndex = itemsCount - 1;
            // This is one past the last visible position, so with 20 rows, first visible position
            // 12 and 8 children, 20 >= 19 triggers loadMore.
            int visibleLastIndex = view.getFirstVisiblePosition() + view.getChildCount();
            if (itemsCount > 0 && visibleLastIndex >= lastIndex) {
                owner.loadMore();
            }

            return;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
