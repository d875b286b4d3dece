package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.AppActionNames;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadManager;

/**
 * The type Download click listener.
 */
final class DownloadClickListener2 implements View.OnClickListener {

    /**
     * The Adapter.
     */
    final SearchResultAdapter adapter;
    /**
     * The App.
     */
    final App app;

    /**
     * Instantiates a new Download click listener.
     *
     * @param adapter the adapter
     * @param item    the item
     */
    DownloadClickListener2(final SearchResultAdapter adapter, final App item) {
        this.adapter = adapter;
        this.app = item;
    }

    @Override
    public final void onClick(final View v) {
        final Context context = v.getContext();
        // Clicks from a non-Activity context do nothing.
        if (context instanceof Activity) {
            // The returned action picks the name passed on below.
            final int action = ((AppListItemButton) v).startActionForApp(app, "pageSearchResult");
            final String bdStatName = AppActionNames.getActionName(action);
            // When getActionName gives an empty name, the b.a call is skipped.
            if (!TextUtils.isEmpty(bdStatName)) {
                com.baidu.mobstat.b.a(context, bdStatName, "pageSearchResult");
            }
        }
    }
}
