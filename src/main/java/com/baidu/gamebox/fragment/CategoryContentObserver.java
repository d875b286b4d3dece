/*
 * Watches a content URI for its CategoryFragment and, on any change, posts a task to the
 * fragment's handler that redraws the category list.
 */
package com.baidu.gamebox.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class CategoryContentObserver extends ContentObserver {

   final CategoryFragment host;

    CategoryContentObserver(CategoryFragment categoryfragment, Handler handler) {
        super(handler);
        host = categoryfragment;
    }

    @Override
    public final void onChange(boolean flag) {
        // Posting moves the adapter refresh onto the thread of the fragment's handler, whatever
        // thread delivered onChange.
        host.handler.post(new CategoryContentRefreshTask(this));
    }
}
