/*
 * Runnable posted by CategoryContentObserver that tells the host fragment's category adapter its
 * data changed. The null check skips the refresh while no adapter exists yet.
 */
package com.baidu.gamebox.fragment;

final class CategoryContentRefreshTask implements Runnable {

    final CategoryContentObserver observer;

    CategoryContentRefreshTask(CategoryContentObserver categorycontentobserver) {
        observer = categorycontentobserver;
    }

    @Override
    public final void run() {
        if (observer.host.categoryAdapter != null) {
            observer.host.categoryAdapter.notifyDataSetChanged();
        }
    }
}
