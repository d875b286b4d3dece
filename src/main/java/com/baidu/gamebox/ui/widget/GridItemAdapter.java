/*
 * Adapts a list of App objects to the related-apps grid and shows at most the first four. Each new
 * item view is inflated once. Its icon and title views are kept in a GridItemHolder stored as the
 * view's tag, and its icon is registered in the grid's iconViews list. setApps swaps the list and
 * redraws the grid.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

import java.util.List;

public final class GridItemAdapter extends BaseAdapter {
    /**
     * 顶层View容器
     */
    final RelativeAppGridView grid;
    /**
     * 上下文Activity实例
     */
    private Activity activity;
    /**
     * 当前显示的游戏列表
     */
    private List<App> apps;

    public GridItemAdapter(RelativeAppGridView grid, Activity activity, List<App> apps) {
        this.grid = grid;
        this.activity = activity;
        this.apps = apps;
    }

    /**
     * 最多显示4项
     */
    @Override
    public final int getCount() {
        int count = 4;
        // With 2 apps this returns 2, and with 7 it returns 4, so the bound positions never exceed
        // 3.
        return apps.size() < count? apps.size() : count;
    }

    @Override
    public final Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        GridItemHolder holder;
        if (view == null) {
            holder = new GridItemHolder(this, (byte)0);
            view = LayoutInflater.from(activity).inflate(
                    R.layout.relative_app_grid_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.app_icon_image_view);
            // Only freshly inflated icons are added, so the list grows once per created view and
            // not once per bind.
            grid.iconViews.add(holder.icon);
            holder.title = (TextView) view.findViewById(R.id.app_title_text_view);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }
        App app = apps.get(position);
        // The icon's tag records which app's URL it currently shows, because reused views are
        // rebound to other positions.
        holder.icon.setTag(app.getIconUrl());
        com.b.a.b.e.a().a(app.getIconUrl(), holder.icon, grid.iconOptions);
        holder.title.setText(app.getTitle());
        return view;
    }
    
    /**
     * 设置当前要显示的游戏列表
     * @param apps
     */
    public final void setApps(List<App> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

}
