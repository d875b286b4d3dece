/*
 * Runnable that shows the sum of its two counts as the bottom bar badge, so 3 and 2 give a badge
 * of 5.
 */
package com.baidu.gamebox;

/**
 * 主线程设置bottombar状态
 */
final class BottomBarUpdateTask implements Runnable {
    final GameBoxActivity activity;
    final int baseCount;
    final int extraCount;

    BottomBarUpdateTask(GameBoxActivity activity, int baseCount, int extraCount) {
        this.activity = activity;
        this.baseCount = baseCount;
        this.extraCount = extraCount;
    }

    @Override
    public void run() {
        activity.bottomBar.setBadgeCount(baseCount + extraCount);
    }
}
