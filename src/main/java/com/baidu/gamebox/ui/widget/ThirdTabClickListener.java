/*
 * Click listener that selects the tab at index 2 of the held TabWidget.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

final class ThirdTabClickListener implements View.OnClickListener {
    final TabWidget tabWidget;

    ThirdTabClickListener(TabWidget widget) {
        tabWidget = widget;
    }

    public final void onClick(View v) {
        tabWidget.selectTab(2);
    }

}
