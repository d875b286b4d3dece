/*
 * Scroll listener for a SearchFragment list. Any change of scroll state, including the return to
 * idle, hides the soft keyboard for the keyword field and clears that field's focus.
 */
package com.baidu.gamebox.fragment;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

    final SearchFragment host;

    ListScrollListener(SearchFragment searchfragment) {
        host = searchfragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        host.hideKeyboard(host.keywordEditText);
        host.keywordEditText.clearFocus();
    }
}
