/*
 * Fragment hosting a ViewPager of tabs: onCreate builds a GameTabsAdapter on the child fragment
 * manager and adds a single LocalAppFragment page, onCreateView inflates the pager layout into
 * contentView, and initViews wires the adapter and a TabPageIndicator to the pager. initViews
 * reads contentView, so it needs the layout to have been inflated first, and onDestroyView clears
 * contentView so the next onCreateView inflates again.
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

public class GameTabsFragment extends BaseFragment {

	private static final String TAG = GameTabsFragment.class.getSimpleName();
	private GameTabsAdapter pagerAdapter;

	public GameTabsFragment() {
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Pages are added in onCreate, so the adapter already holds them when initViews attaches
		// it to the pager.
		this.pagerAdapter = new GameTabsAdapter(this, getActivity(), getChildFragmentManager());
		this.pagerAdapter.addFragment(new LocalAppFragment());
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		if (this.contentView == null) {
			this.contentView = (ViewGroup) layoutinflater.inflate(
					R.layout.pager, viewgroup, false);
		}
		// The layout is inflated only while contentView is null, so the superclass call always
		// sees a populated contentView.
		return super.onCreateView(layoutinflater, viewgroup, bundle);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		contentView = null;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onMessage(Message message) {
	}

	@Override
	public final void initViews() {
		ViewPager pager = (ViewPager) contentView.findViewById(R.id.pager);
		pager.setAdapter(this.pagerAdapter);
		TabPageIndicator piIndicator = (TabPageIndicator) contentView
				.findViewById(R.id.indicator);
		piIndicator.setViewPager(pager);
		// With only the one page added in onCreate, the indicator stays bound to the pager but is
		// hidden.
		piIndicator.setVisibility(View.GONE);
	}
}
