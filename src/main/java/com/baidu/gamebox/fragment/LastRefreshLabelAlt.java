/*
 * Gives the same last-updated text as LastRefreshLabel: never_refreshed for a load time of zero or
 * less, otherwise Utils.formatTimeAgo of the owner's last load time.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.Utils;

final class LastRefreshLabelAlt
  implements com.handmark.pulltorefresh.library.extras.LastUpdatedLabelProvider
{
  final BaseListFragment owner;

  LastRefreshLabelAlt(BaseListFragment fragment)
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
