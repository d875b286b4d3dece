/*
 * Click listener that selects the tab at index 0 of the held TabWidget.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final TabWidget tabWidget;

    FirstTabClickListener(TabWidget widget) {
        tabWidget = widget;
    }

    public final void onClick(View v) {
        tabWidget.selectTab(0);
    }

}
