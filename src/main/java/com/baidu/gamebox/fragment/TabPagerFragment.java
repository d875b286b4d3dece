/*
 * Hosts three child fragments in a ViewPager with a tab indicator, plus a message hint banner that
 * starts hidden. onCreate fills the pager adapter in the order recommend, category, rank, which
 * puts them at pages 0, 1 and 2. onCreateView inflates the layout and wires the hint listeners,
 * and initViews binds the pager and indicator to that adapter. onDestroyView drops contentView so
 * the next view is built fresh, and onDestroy clears the child fragments.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamebox.R;
import com.baidu.gamebox.ui.tab.TabPageIndicator;

public class TabPagerFragment extends BaseFragment {

    private static final String TAG = TabPagerFragment.class.getSimpleName();

    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Package-visible so HintClickListener and HintCloseListener can hide it. It starts GONE on
     * each fresh inflate.
     */
    View hintView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new RecommendFragment());
        pagerAdapter.addFragment(new CategoryFragment2());
        pagerAdapter.addFragment(new RankFragment());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.pager, container, false);
            hintView = contentView.findViewById(R.id.msg_hint);
            hintView.setVisibility(View.GONE);
            hintView.findViewById(R.id.close_hint).setOnClickListener(new HintCloseListener(TabPagerFragment.this));
            hintView.setOnClickListener(new HintClickListener(TabPagerFragment.this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing it makes the next onCreateView inflate and rewire a new layout instead of
        // reusing the detached one.
        contentView = null;
    }

    @Override
    public final void onDestroy() {
        // The adapter's fragments are cleared before the base teardown, and the field is nulled so
        // a second call skips this block.
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
            pagerAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public final void initViews() {
        // Relies on onCreateView having set contentView first.
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        TabPageIndicator indicator = (TabPageIndicator)contentView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    public final void onMessage(Message msg) {
    }

    /**
     * Returns true only when the current page was not already 0 and page 0 was requested.
     */
    public final boolean goToFirstPage() {
        boolean fired = false;
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            fired = true;
        }
        return fired;
    }
    
    public final void pushResultToFragment(Object param){
    	// Needs more than two pages so that index 2 exists. The param is handed to that page and
    	// the tab indicator switches to it; otherwise nothing happens.
    	if(2<pagerAdapter.getCount()){
    		
    		((BaseFragment)pagerAdapter.getItem(2)).setData(param);
    		((TabPageIndicator)contentView.findViewById(R.id.indicator)).setCurrentItem(2);
    		
    	}
    }

    public final void hideHint() {
        hintView.setVisibility(View.GONE);
    }
}
