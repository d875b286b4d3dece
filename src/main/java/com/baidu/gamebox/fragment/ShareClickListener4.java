/*
 * Shares an installed game from the row's share button. With a network available and the fragment
 * attached to an activity, ShareManager shares the item's display name and latest app. Without a
 * network, a no_connection_toast message is queued instead.
 */
package com.baidu.gamebox.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.share.ShareManager;
import com.baidu.vslib.util.VslibUtils;

final class ShareClickListener4 implements View.OnClickListener {

    final LocalApp item;
    final AppListAdapter2 adapter;

    ShareClickListener4(AppListAdapter2 adapter, LocalApp item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (VslibUtils.isNetworkAvailable(adapter.context)) {
            FragmentActivity activity = adapter.fragment.getActivity();
            // A detached fragment or a null item makes the tap do nothing, and no toast is shown.
            if (activity != null && item != null) {
                ShareManager.getInstance(adapter.context).share(activity, item.getDisplayName(),
                        item.getLatestApp());
            }
        } else {
            ToastQueue.showStringResource(R.string.no_connection_toast);
        }

    }

}
