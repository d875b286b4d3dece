package com.baidu.gamebox.fragment;

/**
 * Forwards a() to loadMore, which does nothing while dataLoader is null.
 */
final class RefreshListener implements com.handmark.pulltorefresh.library.l {

  final PullLoadFragment fragment;

  RefreshListener(PullLoadFragment f) {
    fragment = f;
  }

  @Override
  public final void a() {
    fragment.loadMore();
  }
}
