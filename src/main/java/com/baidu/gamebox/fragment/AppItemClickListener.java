/*
 * Click handler for one app row's action button: it holds the row's App and position and the
 * FavorAdapter that supplies the page tag and page type. On click it starts the button's action
 * for the app, and adds a statistics label built from the page, position and app key when a page
 * tag exists.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.ui.widget.AppListItemButton;

final class AppItemClickListener implements View.OnClickListener {

    final App app;
    final int position;

    final FavorAdapter owner;

    AppItemClickListener(FavorAdapter owner, App app, int postion) {
        this.owner = owner;
        this.app = app;
        this.position = postion;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        // With a non-Activity context the click does nothing; the clicked view must be an
        // AppListItemButton for the casts below.
        if (context instanceof Activity) {
            String pageName = owner.getPageTag(false);
            if (TextUtils.isEmpty(pageName)) {
                ((AppListItemButton)v).startActionForApp(app, owner.pageType);
            } else {
                String format = context.getString(R.string.stat_list_label_formater, 
                        pageName,
                        position,
                        app.getKey());
                ((AppListItemButton)v).startAction(app, owner.pageType, pageName, format);
            }
        }
    }
}
