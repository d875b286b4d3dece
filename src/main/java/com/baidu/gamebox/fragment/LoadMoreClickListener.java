/*
 * Each click on the load-more view calls refreshData() on the owning BaseListFragment.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

final class LoadMoreClickListener
  implements View.OnClickListener
{
  final BaseListFragment owner;

  LoadMoreClickListener(BaseListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.refreshData();
  }
}
