/*
 * Caches a grid item's icon and title views as the view's tag, so rebinding skips findViewById.
 * The byte constructor only delegates.
 */
package com.baidu.gamebox.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 存放列表项的视图
 */
final class GridItemHolder {
    final GridItemAdapter adapter;
    /**
     * 列表项上的游戏图标
     */
    ImageView icon;
    /**
     * 游戏名称文本
     */
    TextView title;

    private GridItemHolder(GridItemAdapter itemAdapter) {
        adapter = itemAdapter;
    }

    GridItemHolder(GridItemAdapter itemAdapter, byte b) {
        this(itemAdapter);
    }
}
