/*
 * Runnable that SearchResultFragment posts on app status changes to redraw its result adapter on
 * the handler's thread.
 */
package com.baidu.gamebox.fragment;

final class SearchResultRefreshTask implements Runnable {

    final SearchResultFragment host;

    SearchResultRefreshTask(SearchResultFragment searchresultfragment) {
        host = searchresultfragment;
    }

    @Override
    public final void run() {
        host.resultAdapter.notifyDataSetChanged();
    }
}
