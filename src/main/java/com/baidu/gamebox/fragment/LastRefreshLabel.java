/*
 * Supplies the pull-to-refresh header's last-updated text. This is the never_refreshed string
 * while the owner's dataSource reports a load time of zero or less, and otherwise that time
 * formatted by Utils.formatTimeAgo.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.Utils;

final class LastRefreshLabel
  implements com.handmark.pulltorefresh.library.extras.LastUpdatedLabelProvider
{
  final BaseListFragment owner;

  LastRefreshLabel(BaseListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final String getLastUpdatedLabel()
  {
    if (this.owner.dataSource.getLastLoadTime() <= 0L)
      return this.owner.context.getString(R.string.never_refreshed);
    return Utils.formatTimeAgo(this.owner.dataSource.getLastLoadTime());
  }
}
