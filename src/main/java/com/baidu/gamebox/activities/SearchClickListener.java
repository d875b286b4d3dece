/*
 * Opens the search screen, index 4 in BaseContainerActivity, from the category list title bar.
 */
package com.baidu.gamebox.activities;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.b;

final class SearchClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    SearchClickListener(CategoryListActivity categoryListActivity) {
        activity = categoryListActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, BaseContainerActivity.class);
        intent.putExtra("fragment_index", 4);
        activity.startActivity(intent);
        // Runs after the search screen has been started, once per tap.
        b.a(activity, "CLICK", "search_page");
    }
}
