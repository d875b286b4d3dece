/*
 * Opens download management, index 0 in BaseContainerActivity, from the category list title bar.
 */
package com.baidu.gamebox.activities;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.b;

final class DownloadClickListener implements View.OnClickListener {
    final CategoryListActivity activity;

    DownloadClickListener(CategoryListActivity categoryListActivity) {
        activity = categoryListActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, BaseContainerActivity.class);
        intent.putExtra("fragment_index", 0);
        activity.startActivity(intent);
        // Called only after startActivity, once per tap.
        b.a(activity, "CLICK", "download_page");
    }
}
