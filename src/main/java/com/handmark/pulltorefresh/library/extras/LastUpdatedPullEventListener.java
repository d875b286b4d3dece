/*
 * Pull listener that updates the loading layout's last-updated label with text freshly asked of
 * the provider each time a pull enters PULL_TO_REFRESH. Other states and the pull direction are
 * ignored.
 */
package com.handmark.pulltorefresh.library.extras;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

/**
 * Refreshes the header's "last updated" label from its provider when a pull starts.
 */
public class LastUpdatedPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    /**
     * Asked on every pull start without a null check, so it must be non-null.
     */
    private final LastUpdatedLabelProvider provider;

    public LastUpdatedPullEventListener(LastUpdatedLabelProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction) {
        if (state == State.PULL_TO_REFRESH) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(provider.getLastUpdatedLabel());
        }
    }
}
