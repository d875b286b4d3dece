package com.baidu.gamebox.fragment;

/**
 * Redraws the whole list of the owning RankFragment2 when run; RankFragment2 posts it to its
 * handler on app status changes.
 */
final class RankRefreshRunnable
  implements Runnable
{
  final RankFragment2 owner;

  RankRefreshRunnable(RankFragment2 paramRankFragment2)
  {
    this.owner = paramRankFragment2;
  }

  @Override
  public final void run()
  {
    this.owner.adapter.notifyDataSetChanged();
  }
}
