/*
 * Starts the action for an app row's button in an AppListAdapter list. The code runs only when the
 * view's context is an Activity. If the button's state is 0, it first reports the clicked app
 * together with the items around it. It then starts the button's action, adding a formatted stats
 * label when the adapter has a page tag.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.recomapp.RecomAppReporter;
import com.baidu.gamebox.ui.widget.AppListItemButton;

import java.util.List;

final class AppItemClickListener2 implements View.OnClickListener {

    final int position;
    final App app;
    final AppListAdapter adapter;

    AppItemClickListener2(AppListAdapter adapter, int position, App app) {
        this.adapter = adapter;
        this.position = position;
        this.app = app;
    }

    @Override
    public void onClick(View arg0) {
        final Context context = arg0.getContext();
        if (context instanceof Activity) {
            String label = adapter.getPageTag(false);
            if (((AppListItemButton) arg0).getState() == 0) {
                // 上报
                int headIndex = position - 5;
                // The report window covers up to five items before and five after the clicked
                // position, clipped to the list bounds. For example, position 3 in a 20-item list
                // gives head 0 and tail 8, so subList(0, 8) holds items 0 to 7. Position 18 gives
                // head 13 and tail 20.
                int head = headIndex > 0 ? headIndex : 0;
                int tailLength = position + 5;
                int tail = tailLength < adapter.apps.size() ? tailLength : adapter.apps.size();
                List<App> gameBaike = adapter.apps.subList(head, tail);
                RecomAppReporter.saveAndReport(context, "list",
                        "download_id", app.getReportId(), app.getKey(),
                        app.getIntro(), app.getPackageName(), gameBaike, 0L);
            }
            // A null or empty page tag uses the plain startActionForApp call. Otherwise the label
            // string is formatted from the tag, the position and the app key.
            if (TextUtils.isEmpty(label)) {
                ((AppListItemButton) arg0).startActionForApp(app, adapter.pageType);
            } else {
                ((AppListItemButton) arg0).startAction(app, adapter.pageType, label,
                        context.getString(R.string.stat_list_label_formater, label, position, app.getKey()));
            }
        }
    }

}
