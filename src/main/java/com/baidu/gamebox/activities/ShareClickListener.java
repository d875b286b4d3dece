/*
 * Starts sharing from the category list through the ShareManager instance for this activity,
 * passing null for the two remaining arguments.
 */
package com.baidu.gamebox.activities;

import android.view.View;

import com.baidu.share.ShareManager;

final class ShareClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    ShareClickListener(CategoryListActivity categoryListActivity) {
        activity = categoryListActivity;
    }

    @Override
    public final void onClick(View view) {
        ShareManager.getInstance(activity).share(activity, null, null);
    }
}
