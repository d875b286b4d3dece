/*
 * Toggles the popup menu of a row in the local download list. It first records this row's download
 * as the adapter's expanded item. Then it either toggles the popup when the same row is clicked
 * again, or collapses the other open popup and expands this one.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadTask;

final class ItemMenuClickListener implements View.OnClickListener {

    /**
     * 位置坐标
     */
    final int position;
    final LocalAppListAdapter owner;
    final DownloadTask item;
    final AppViewHolder holder;

    /**
     * 构造器.
     * @param owner
     * @param item
     * @param holder
     * @param position
     */
    ItemMenuClickListener(LocalAppListAdapter owner, DownloadTask item, AppViewHolder holder,
            int position) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String tag = LocalAppListAdapter.TAG;
        String message = "onClick:" + v.getId();
        owner.setExpandedItem(item);

        View lastExpandedView = owner.getExpandedView();
        if (lastExpandedView != null) {
            LinearLayout bottomLayout = (LinearLayout) lastExpandedView
                    .findViewById(R.id.layout_popup_bottom);

            // On a repeat click on the same row, a visible bottom layout is collapsed and the
            // expanded item cleared, while a hidden one is expanded again. The return skips the
            // final expand.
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
                // Another row's popup was open, so it is collapsed before this row's popup is
                // expanded.
                LocalAppListAdapter.collapseItem(lastExpandedView);
            }
        }
        owner.expandItem(holder.popupView, position);
    }
}
