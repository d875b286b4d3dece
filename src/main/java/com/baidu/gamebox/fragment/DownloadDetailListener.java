/*
 * Handles a click on a local app row. When no update is available, it opens the game detail screen
 * (fragment index 3 of BaseContainerActivity) with the app's package, label, version code and ids.
 * When an update is available, it refreshes the app's status and toggles the row's popup menu. Any
 * previously expanded row is collapsed first.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;

final class DownloadDetailListener implements View.OnClickListener {

    final LocalApp app;
    final AppViewHolder holder;
    final LocalAppListAdapter owner;
    final int position;

    /**
     * 构造器.
     * @param owner
     * @param app
     * @param holder
     * @param position
     */
    DownloadDetailListener(LocalAppListAdapter owner, LocalApp app, AppViewHolder holder,
            int position) {
        this.owner = owner;
        this.app = app;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (!app.isUpdateAvailable()) {
            Intent intent = new Intent(owner.context, BaseContainerActivity.class);
            intent.putExtra("gamePkgName", app.getPackageId());
            intent.putExtra("gameLabel", app.getDisplayLabel());
            // The version code is passed as a String extra, not as an int.
            intent.putExtra("gameVerCode", Integer.toString(app.getVersionCode()));
            String gameId = app.getKey();
            String gameApkId = app.getIntro();
            BaseApp latestApp = app.getLatestApp();
            // An empty game id or apk id falls back to the latest app's value, but only when a
            // latest app exists.
            if (TextUtils.isEmpty(gameId) && latestApp != null) {
                gameId = latestApp.getKey();
            }
            if (TextUtils.isEmpty(gameApkId) && latestApp != null) {
                gameApkId = latestApp.getIntro();
            }
            // An id that is still empty after the fallback is left out of the intent, so the
            // receiver sees no extra rather than an empty one.
            if (!TextUtils.isEmpty(gameId)) {
                intent.putExtra("gameId", gameId);
            }
            if (!TextUtils.isEmpty(gameApkId)) {
                intent.putExtra("gameApkId", gameApkId);
            }
            intent.putExtra("fragment_index", 3);
            owner.context.startActivity(intent);
            com.baidu.mobstat.b.a(owner.context, "CLICK", "open_detail_local_page_download_info");
        } else {
            owner.getAppStatus(app);
            
            // The adapter's expanded view is the popup opened last. It may be null when no row is
            // open.
            View lastExpandedView = owner.getExpandedView();
            if (lastExpandedView != null) {
                LinearLayout bottomLayout = (LinearLayout) lastExpandedView
                        .findViewById(R.id.layout_popup_bottom);

                // On a repeat click on the same row, a visible bottom layout means the popup is
                // open, so it is collapsed and the expanded item is cleared. A hidden one means it
                // is expanded again. The return skips the expand at the end.
                if (holder.popupView == lastExpandedView) {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        // 如果重复点击同一个标签，收起标签
                        LocalAppListAdapter.collapseItem(lastExpandedView);
                        owner.setExpandedItem(null);
                    } else {
                        owner.expandItem(lastExpandedView, position);
                    }
                    return;
                } else {
                    // A different row was open, so its popup is collapsed before this row's popup
                    // is expanded.
                    LocalAppListAdapter.collapseItem(lastExpandedView);
                }
            }
            
            owner.expandItem(holder.popupView, position);
            com.baidu.mobstat.b.a(arg0.getContext(), "ITEM_CLICKED", "pageManage");
        }
    }
}
