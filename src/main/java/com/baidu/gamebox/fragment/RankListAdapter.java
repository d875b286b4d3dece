/*
 * Adapts AppListAdapter for the ranking lists. Its hooks turn on rank numbers and package names,
 * turn off the frame and update info, and give each row a rank_bottom view.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

import java.util.ArrayList;

public final class RankListAdapter extends AppListAdapter {
    final RankListFragment owner;

    public RankListAdapter(RankListFragment owner, Context context, ArrayList<App> items,
            String pagePosition) {
        super(context, items, pagePosition);
        this.owner = owner;
    }

    @Override
    protected final boolean showRank() {
        return true;
    }

    @Override
    protected final boolean showFrame() {
        return false;
    }

    @Override
    protected final boolean showPackageName() {
        return true;
    }

    @Override
    protected final View createBottomView() {
        return inflater.inflate(R.layout.rank_bottom, null);
    }

    @Override
    protected final int getBottomTextId() {
        return R.id.rank_reason;
    }

    @Override
    protected final String getBottomText(int position) {
        // Only the first three positions show a rank reason: position 2 returns the app's reason,
        // while position 3 or a null item returns null.
        App app = (App) getItem(position);
        return position < 3 && app != null ? app.getRankReason() : null;
    }

    @Override
    protected final boolean showUpdateInfo() {
        return false;
    }
}
