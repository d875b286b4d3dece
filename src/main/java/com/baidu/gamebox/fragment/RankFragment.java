/*
 * Hosts the ranking screen: a TabWidget and a SubViewPager share one RankPagerAdapter with two
 * list pages. Selection flows both ways. Tab changes reach the pager through onItemChanged and
 * selectTab, and page swipes reach the tab widget through RankPageChangeListener. An Integer tab
 * index left in data is applied on the next resume.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ui.widget.ItemChangedListener;
import com.baidu.gamebox.ui.widget.SubViewPager;
import com.baidu.gamebox.ui.widget.TabWidget;

public class RankFragment extends BaseFragment implements ItemChangedListener {

    private static final String TAG = RankFragment.class.getSimpleName();
    TabWidget tabWidget;
    private SubViewPager pager;
    private int currentTab = -1;

    @Override
    public void onMessage(Message message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view tree is built once and kept in contentView. Later calls reuse it and its
        // listeners instead of inflating again.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(
                    R.layout.base_rank_layout, container, false);
            RankPagerAdapter adapter = new RankPagerAdapter(this, getChildFragmentManager());

            tabWidget = (TabWidget) contentView.findViewById(R.id.tab_widget);
            tabWidget.setSelectListener(this);
            tabWidget.setAdapter(adapter);

            pager = (SubViewPager) contentView.findViewById(R.id.rank_pager);
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new RankPageChangeListener(this));

            if (savedInstanceState == null) {
                // Selects page 0 only on a fresh start, not when the fragment is restored from a
                // saved state.
                selectTab(0);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public String getTitle(){
        return GameBoxApplication.getInstance2().getResources().getString(R.string.dl_rank);
    }

    private void selectTab(int index) {

        if (index < 0 && index > 2 || currentTab == index) {
            return;
        }

        // Remembering the index makes a repeat request for the same tab return early at the check
        // above.
        currentTab = index;
        pager.setCurrentItem(currentTab);

    }

    @Override
    public void onItemChanged(int mIndex) {
        selectTab(mIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (data != null) {
            if (data instanceof Integer) {
                int index = (Integer) data;
                // Hands the index to the tab widget, which has this fragment as its select
                // listener. data is cleared after any value, Integer or not, so a request is
                // applied only once.
                tabWidget.selectTab(index);
            }
            data = null;
        }

    }

}
