/*
 * Closes the category list when the title bar back button is tapped, playing the same slide
 * transition the container activities use on back.
 */
package com.baidu.gamebox.activities;

import android.view.View;

import com.baidu.gamebox.R;

final class BackClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    BackClickListener(CategoryListActivity categoryListActivity) {
        activity = categoryListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
