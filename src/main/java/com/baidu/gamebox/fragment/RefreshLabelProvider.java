/*
 * Supplies the pull-to-refresh "last updated" label from the fragment's data source: a fixed
 * "never refreshed" string when the last load time is zero or negative, otherwise a relative time
 * formatted by Utils.formatTimeAgo.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.Utils;

final class RefreshLabelProvider implements com.handmark.pulltorefresh.library.extras.LastUpdatedLabelProvider{

    final BaseListFragment fragment;

    RefreshLabelProvider(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String getLastUpdatedLabel() {
        return fragment.dataSource.getLastLoadTime() <= 0 ? fragment.context.getString(R.string.never_refreshed)
                : Utils.formatTimeAgo(fragment.dataSource.getLastLoadTime());
    }

}
