/*
 * Hosts a ViewPager whose only page is an InstalledAppFragment, added to a FragmentTabAdapter in
 * onCreate. onCreateView inflates the pager layout into contentView; initViews reads contentView,
 * so it works only after that inflation, and it attaches the adapter to the pager and to the tab
 * indicator, then hides the indicator.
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

public class RankPagerFragment extends BaseFragment {
  private static final String TAG = RankPagerFragment.class.getSimpleName();
  
  private FragmentTabAdapter pagerAdapter;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The child fragment manager ties the page fragments to this fragment's lifecycle rather than
    // the activity's.
    pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
    InstalledAppFragment installedAppFragment = new InstalledAppFragment();
    pagerAdapter.addFragment(installedAppFragment);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated layout is reused across onCreateView calls until onDestroyView() clears it.
    if (contentView == null) {
      contentView = (ViewGroup) inflater.inflate(R.layout.pager, container, false);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    contentView = null;
  }
  
  @Override
  public final void onDetach() {
    super.onDetach();
  }
  
  @Override
  public final void onMessage(Message message) {
    
  }
  
  @Override
  public final void initViews() {
    ViewPager pager = (ViewPager) contentView.findViewById(R.id.pager);
    pager.setAdapter(pagerAdapter);
    
    TabPageIndicator indicator = (TabPageIndicator) contentView.findViewById(R.id.indicator);
    indicator.setViewPager(pager);
    indicator.setVisibility(View.GONE);
  }

}
