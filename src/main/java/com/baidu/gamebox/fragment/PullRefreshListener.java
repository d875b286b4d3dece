package com.baidu.gamebox.fragment;

final class PullRefreshListener implements com.handmark.pulltorefresh.library.i{

    final BaseListFragment fragment;

    PullRefreshListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.refreshData();
    }

}
