/*
 * Holds references to the views of one row in a LocalAppListAdapter list, plus that row's position
 * and view type. Listeners in this package read its popupView to collapse or expand a row's menu.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.MyProgressBar;
import com.baidu.gamebox.ui.widget.RateView;

final class AppViewHolder {
    View contentLayoutView;

    /**
     * 标签分类
     */
    int viewType;

    ImageView iconView;

    TextView nameView;

    AppListItemButton primaryButton;

    AppListItemButton updateButton;

    View separator;

    TextView versionView;

    TextView sizeView;

    View ratingContainer;

    RateView rateView;

    View divider;

    View actionView;

    int position;

    /**
     * 下载应用列表右侧菜单条
     */
    View popupView;

    View menuView;

    View bottomView;

    View expandView;

    TextView dateView;

    AppListItemButton actionButton;

    TextView descView;

    View statusView;

    MyProgressBar progressBar;

    TextView percentView;

    TextView speedView;

    View checkView;

    View arrowView;

    View deleteView;

    /**
     * The owning adapter is fixed when the holder is created.
     */
    final LocalAppListAdapter owner;

    /**
     * 构造器.
     * @param owner
     */
    private AppViewHolder(LocalAppListAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored. This constructor only forwards to the private one, letting
     * other classes in the package create a holder.
     */
    AppViewHolder(LocalAppListAdapter owner, byte ignored) {
        this(owner);
    }
}
