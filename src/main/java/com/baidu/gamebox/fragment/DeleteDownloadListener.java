/*
 * Handles a row's delete action in the local app list. It collapses the row's popup menu and
 * builds a confirmation dialog naming the app. The dialog is stored in the adapter's popupWindow
 * and shown with the tag "deleteDownload". Confirming runs ConfirmDeleteListener and then
 * DeleteDownloadTask; cancelling only dismisses the dialog.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class DeleteDownloadListener implements View.OnClickListener {

    final DownloadTask item;
    
    final AppViewHolder holder;

    final LocalAppListAdapter owner;

    /**
     * 构造器.
     * @param owner
     * @param holder
     * @param item
     */
    DeleteDownloadListener(LocalAppListAdapter owner, AppViewHolder holder, DownloadTask item) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 删除记录
        LocalAppListAdapter.collapseItem(holder.popupView);

        // The adapter's context is cast to Activity, so the adapter must hold an Activity context
        // or this throws ClassCastException.
        owner.popupWindow = new DialogBuilder((Activity) (owner.context))
                .setTitle(R.string.delete_dl_query_title)
                .setMessage(String.format(owner.context.getResources()
                        .getString(R.string.delete_dl_query_msg), item.app.getDisplayName()))
                .setPositiveListener(new ConfirmDeleteListener(this))
                .setNegativeButton(R.string.cancel, new CancelDialogListener(this)).create();
        owner.popupWindow.show("deleteDownload");
        com.baidu.mobstat.b.a(owner.context, "CLICK", "delete_download_local_page");
    }
}
