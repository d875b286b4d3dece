/*
 * Sets up the shared app list adapter for one ranked category page. Rank numbers are shown, while
 * update info, frame and package name are hidden, and there is no bottom view or text. The list is
 * keyed by "pageCategoryList_" plus the category string.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public final class CategoryListCache extends AppListAdapter {

    final RankFragment2 owner;

    public CategoryListCache(RankFragment2 owner, Context context, ArrayList items, String cat) {
        // The key differs per category, so each category page gets its own list key.
        super(context, items, "pageCategoryList_" + cat);
        this.owner = owner;
    }

    @Override
    protected final boolean showUpdateInfo() {
        return false;
    }

    @Override
    protected final boolean showRank() {
        return true;
    }

    @Override
    protected final boolean showFrame() {
        return false;
    }

    @Override
    protected final boolean showPackageName() {
        return false;
    }

    @Override
    protected final View createBottomView() {
        return null;
    }

    @Override
    protected final int getBottomTextId() {
        return 0;
    }

    @Override
    protected final String getBottomText(int position) {
        return null;
    }

}
