/*
 * Hosts three RankListFragment pages, with rank types 0, 1 and 2, and swaps them into a child
 * container as the TabWidget selection changes. onCreate builds the pages. onCreateView inflates
 * the layout once, hooks the tab widget to onItemChanged, and shows the first page on a fresh
 * start. onResume can jump to a tab handed in through the data field.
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
import com.baidu.gamebox.ui.widget.TabWidget;

public class RankTabFragment extends BaseFragment implements
		ItemChangedListener {
	private final static String TAG = RankTabFragment.class.getSimpleName();
	/**
	 * Indexed by tab position and filled in onCreate, so showTab must not run before onCreate.
	 */
	private BaseFragment[] pages = new BaseFragment[3];
	private TabWidget tabWidget;
	/**
	 * -1 means no page is shown yet, so the first showTab(0) is not skipped as a repeat.
	 */
	private int currentTab = -1;

	@Override
	public final void onMessage(Message paramMessage) {
	}

	@Override
	public final void initViews() {
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		RankListFragment hotPage = new RankListFragment();
		RankListFragment hightPage = new RankListFragment();
		RankListFragment newPage = new RankListFragment();

		hotPage.setRankType(0);
		hightPage.setRankType(1);
		newPage.setRankType(2);

		this.pages[0] = hotPage;
		this.pages[1] = hightPage;
		this.pages[2] = newPage;
	}

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		if (contentView == null) {
			this.contentView = ((ViewGroup) paramLayoutInflater.inflate(
					R.layout.base_rank_layout, paramViewGroup, false));

			tabWidget = ((TabWidget) this.contentView
					.findViewById(R.id.tab_widget));
			tabWidget.setSelectListener(this);

			// With saved state the child fragment manager restores its own fragments, so tab 0 is
			// shown only on a fresh start.
			if (paramBundle == null) {
				showTab(0);
			}

		}
		return super
				.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
	}

	/**
	 * Puts the page at index into the container. Selecting the tab that is already current returns
	 * early without starting a transaction.
	 */
	private void showTab(int index) {
		if (((index < 0) && (index > 2))
				|| (this.currentTab == index)) {
			return;
		}
		this.currentTab = index;
		getChildFragmentManager().beginTransaction().replace(R.id.rank_frag_container, this.pages[index]).commit();
	}

	@Override
	public void onItemChanged(int index) {
		this.showTab(index);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A pending Integer value selects that tab once on resume and is then cleared, so later
		// resumes keep the user's tab.
		if (this.data == null)
			return;
		if (this.data instanceof Integer) {
			int tabOffset = ((Integer) data).intValue();
			this.tabWidget.selectTab(tabOffset);
		}
		this.data = null;
	}

	@Override
	public final String getTitle() {
		return GameBoxApplication.getInstance2().getResources()
				.getString(R.string.dl_rank);
	}
}
