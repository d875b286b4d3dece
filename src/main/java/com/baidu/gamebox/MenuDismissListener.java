/*
 * Records when the title-bar popup menu closes. GameBoxActivity.onClick ignores a right-button tap
 * within 200 ms of that time, so a tap arriving just after the menu closes does not reopen it at
 * once.
 */
package com.baidu.gamebox;

import android.widget.PopupWindow;

import com.baidu.gamebox.util.Logger;

final class MenuDismissListener implements PopupWindow.OnDismissListener
{
    final GameBoxActivity activity;

    MenuDismissListener(GameBoxActivity activity)
    {
        this.activity = activity;
    }

    public final void onDismiss()
    {
        Logger.debug(GameBoxActivity.TAG, "onDismiss:");
        activity.lastMenuDismissTime = System.currentTimeMillis();
    }
}
