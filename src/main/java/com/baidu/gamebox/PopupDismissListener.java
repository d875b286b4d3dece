/*
 * Stores the time the popup menu was dismissed in the activity's lastMenuDismissTime, in
 * wall-clock milliseconds.
 */
package com.baidu.gamebox;

import android.widget.PopupWindow;

/**
 * 弹出菜单关闭监听
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final GameBoxActivity activity;

    PopupDismissListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.lastMenuDismissTime = System.currentTimeMillis();
    }
}
