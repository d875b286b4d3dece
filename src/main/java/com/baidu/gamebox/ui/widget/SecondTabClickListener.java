/*
 * Click listener that selects the tab at index 1 of the held TabWidget.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final TabWidget tabWidget;

    SecondTabClickListener(TabWidget widget) {
        tabWidget = widget;
    }

    public final void onClick(View v) {
        tabWidget.selectTab(1);
    }

}
