package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * Click handler bound to one tab index; a click asks its TabWidget to select that tab.
 */
final class TabClickListener implements View.OnClickListener {

    final TabWidget tabWidget;

    final int index;

    TabClickListener(TabWidget tabwidget, int position) {
        tabWidget = tabwidget;
        index = position;
    }

    @Override
    public final void onClick(View view) {
        tabWidget.selectTab(index);
    }
}
