/*
 * Calls the fragment's refreshData when the last list item becomes visible, so reaching the end of
 * the list asks the loader for more items.
 */
package com.baidu.gamebox.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final BaseListFragment fragment;

    PullRefreshListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLastItemVisible() {
        fragment.refreshData();
    }

}
