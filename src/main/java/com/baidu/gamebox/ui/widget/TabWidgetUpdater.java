package com.baidu.gamebox.ui.widget;

/**
 * Runnable that makes its TabWidget refresh the states of its tabs when run.
 */
final class TabWidgetUpdater implements Runnable {

    final TabWidget tabWidget;

    TabWidgetUpdater(TabWidget tabwidget) {
        tabWidget = tabwidget;
    }

    @Override
    public final void run() {
        tabWidget.updateTabStates();
    }
}
