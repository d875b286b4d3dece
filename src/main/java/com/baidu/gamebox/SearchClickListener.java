/*
 * Click handler that closes the popup menu if it is open, opens BaseContainerActivity at fragment
 * index 4, and then passes the search page label to b.a.
 */
package com.baidu.gamebox;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.mobstat.b;

/**
 * 搜索按钮点击监听
 */
final class SearchClickListener implements View.OnClickListener {
    final GameBoxActivity activity;

    SearchClickListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }

        Intent intent = new Intent();
        intent.setClass(activity, BaseContainerActivity.class);
        // This is index 4, where the other launchers use 0, so the container shows a different
        // page.
        intent.putExtra("fragment_index", 4);
        activity.startActivity(intent);

        b.a(activity, "CLICK", "search_page");
    }
}
