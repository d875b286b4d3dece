/*
 * Shows a confirmation dialog for removing the row's app, with a fixed title and the app name
 * formatted into its message. The dialog is kept in adapter.pendingDialog so FavorFragment can
 * dismiss it in onStart, and showOnce is given the key "deleteDownload".
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class DeleteClickListener2 implements View.OnClickListener {
    final FavorAdapter adapter;
    final App app;

    DeleteClickListener2(FavorAdapter adapter, App app) {
        super();
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        DialogBuilder dialogBuilder = new DialogBuilder(adapter.fragment.getActivity());
        adapter.pendingDialog = dialogBuilder.setTitle(R.string.delete_share_query_title)
                .setMessage(String.format(adapter.fragment.context.getResources().getString(R.string.delete_share_query_msg), 
                        app.getName()))
                .setConfirmListener(new ConfirmClickListener(this))
                .setNegativeButton(R.string.cancel, new DismissClickListener(this)).create();
        adapter.pendingDialog.showOnce("deleteDownload");
    }
}
