/*
 * Handles a bottom-bar page change. It always closes the popup menu, and switches tabs only when
 * the position differs from the current one.
 */
package com.baidu.gamebox;

import android.text.TextUtils;

import com.baidu.gamebox.ui.widget.PageChangedListener;
import com.baidu.mobstat.b;

/**
 * tab切换监听
 */
final class TabSelectListener implements PageChangedListener {
    final GameBoxActivity activity;

    TabSelectListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int position) {
        if (activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }

        // 切换到新的tab
        if (activity.currentTab != position) {
            String info = "";

            // The home, recommend and download tabs each pass a page label to b.a. Any other
            // position keeps the empty string and skips that call.
            if (position == GameBoxActivity.TAB_HOME) {
                info = "find_game_page";
            } else if (position == GameBoxActivity.TAB_RECOMMEND) {
                info = "play_game_page";
            } else if (position == GameBoxActivity.TAB_DOWNLOAD) {
                info = "manager_game_page";
            }

            if (!TextUtils.isEmpty(info)) {
                b.a(activity, "CLICK", info);
            }

            // Once this is set, selecting the same position again does nothing beyond closing the
            // menu.
            activity.currentTab = position;
            activity.bottomBar.setCurrentTab(position);
            activity.showFragment(position);
        }
    }
}
