/*
 * Runnable that makes the held TabWidget refresh its tab states through updateTabStates each time
 * it runs.
 */
package com.baidu.gamebox.ui.widget;

final class SelectionUpdateTask implements Runnable {
    final TabWidget tabWidget;

    SelectionUpdateTask(TabWidget tabWidget) {
        this.tabWidget = tabWidget;
    }

    public final void run() {
        TabWidget widget = this.tabWidget;
        int selectedTab = this.tabWidget.selectedIndex;
        widget.updateTabStates();
    }
}
