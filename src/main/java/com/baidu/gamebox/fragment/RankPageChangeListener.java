package com.baidu.gamebox.fragment;

final class RankPageChangeListener implements android.support.v4.view.bb {
    final RankFragment owner;

    RankPageChangeListener(RankFragment owner) {
        this.owner = owner;
    }
    @Override
    public void a(int arg0, float arg1, int arg2) {
            
    }

    /**
     * Keeps the tab strip in step when pages are swiped. The other callbacks are ignored.
     */
    @Override
    public void a(int position) {
        owner.tabWidget.selectTab(position);
    }

    @Override
    public void b(int arg0) {
            
    }
}
