package com.baidu.gamebox.fragment;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.handmark.pulltorefresh.library.extras.LastUpdatedLabelProvider;

/**
 * Returns the never-refreshed text while the last load time is zero or negative. Otherwise it
 * returns formatTimeAgo of that time. dataLoader must be set before getLastUpdatedLabel() runs.
 */
final class GridViewLabelProvider implements LastUpdatedLabelProvider {

  final PullLoadFragment fragment;

  GridViewLabelProvider(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final String getLastUpdatedLabel() {
    return fragment.dataLoader.getLastLoadTime() <= 0 ? fragment.context
            .getString(R.string.never_refreshed) : CommonUtils
            .formatTimeAgo(fragment.dataLoader.getLastLoadTime());
  }
}
