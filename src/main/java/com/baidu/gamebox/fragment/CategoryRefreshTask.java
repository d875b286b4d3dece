/*
 * Runnable that CategoryFragment posts on app status changes to redraw its category adapter on the
 * handler's thread.
 */
package com.baidu.gamebox.fragment;

final class CategoryRefreshTask implements Runnable {

    final CategoryFragment host;

    CategoryRefreshTask(CategoryFragment categoryfragment) {
        host = categoryfragment;
    }

    @Override
    public final void run() {
        host.categoryAdapter.notifyDataSetChanged();
    }
}
