/*
 * Supplies the last-updated label for scroll-view pull-to-refresh. It returns the never-refreshed
 * text while the loader's last load time is zero or negative, and otherwise formatTimeAgo of that
 * time.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;

final class ScrollViewLabelProvider implements com.handmark.pulltorefresh.library.extras.LastUpdatedLabelProvider {

  final PullLoadFragment fragment;

  ScrollViewLabelProvider(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final String getLastUpdatedLabel() {
    return fragment.dataLoader.getLastLoadTime() <= 0 ? fragment.context
            .getString(R.string.never_refreshed) : CommonUtils
            .formatTimeAgo(fragment.dataLoader.getLastLoadTime());
  }
}
