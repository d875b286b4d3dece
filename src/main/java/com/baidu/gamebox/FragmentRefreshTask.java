/*
 * Runnable that hides the hint on the home tab's fragment. It does nothing when that slot holds no
 * TabPagerFragment, including when the slot is null.
 */
package com.baidu.gamebox;

import com.baidu.gamebox.fragment.TabPagerFragment;

/**
 * 刷新首页Fragment
 */
final class FragmentRefreshTask implements Runnable {
    final GameBoxActivity activity;

    FragmentRefreshTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.fragments[GameBoxActivity.TAB_HOME] instanceof TabPagerFragment) {
            ((TabPagerFragment) activity.fragments[GameBoxActivity.TAB_HOME]).hideHint();
        }
    }
}
