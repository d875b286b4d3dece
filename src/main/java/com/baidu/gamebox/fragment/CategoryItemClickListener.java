/*
 * Item click listener that CategoryFragment sets on its list. It keeps a reference to the
 * fragment, but its onItemClick body is empty, so tapping a row has no effect.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryFragment host;

    CategoryItemClickListener(CategoryFragment categoryfragment) {
        host = categoryfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
    }
}
