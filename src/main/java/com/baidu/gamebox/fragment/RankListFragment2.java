/*
 * A list fragment that pages results through RankListLoader2 into a SearchResultAdapter and
 * redraws the list when the loader, the download manager or the local app manager reports a
 * change. onCreate must run before initViews, because initViews binds the adapter built there to
 * the list. ScrollLoadListener calls refreshData when scrolling stops near the end. setLoadingMore
 * and onLoadComplete keep the loading footer attached only while more pages may follow.
 */
package com.baidu.gamebox.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.ProgressCallback;

/**
 * Shows search results for the keyword given at construction, which the arguments keep for a
 * recreated fragment, and keeps download and install state current through the listeners
 * registered in onCreate.
 */
@SuppressLint("ValidFragment")
public class RankListFragment2 extends BaseListFragment implements
		DownloadStarter, ProgressCallback {

	public static final String TAG = RankListFragment2.class.getSimpleName();
	private SearchResultAdapter adapter;
	private View emptyView;
	private ListView listView;
	private String keyword;

	public RankListFragment2(String keyword) {
		this.keyword = keyword;
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		setArguments(args);
	}
	
	public RankListFragment2() {
	
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (getArguments() != null) {
            // Both constructors reach this line; with no arguments the keyword keeps its current
            // value, which is null for the empty constructor.
            keyword = getArguments().getString("keyword");
        }
        // The loader and the adapter are built only when no dataSource exists yet, so a repeat
        // onCreate keeps the loaded items and the existing adapter. The adapter is given the
        // loader's item list.
        if (dataSource == null) {
            dataSource = new RankListLoader2(context, new MessageHost(this), keyword);
            this.adapter = new SearchResultAdapter(context, ((RankListLoader2) dataSource).getItems(), "pageSearchResult");
        }
        // Each registration is paired with a removal in onDestroy, which are done in reverse
        // order.
        DownloadManager.addListener(this);
        LocalAppManager.addCallback(this);
    }

	@Override
	public final String getTitle() {
		return GameBoxApplication.getInstance2().getResources()
				.getString(R.string.dl_rank);
	}
	
	@Override
	public final void onDestroy() {
        LocalAppManager.removeCallback(this);
        DownloadManager.removeListener(this);
        super.onDestroy();
    }
	
	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
        // The inflated layout is kept on the fragment, so a recreated view reuses it instead of
        // inflating again.
        if (this.contentView == null) {
        	this.contentView = ((ViewGroup) paramLayoutInflater.inflate(
					R.layout.search_result_layout, paramViewGroup, false));
        }
        return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    }
	
	@Override
	protected final void onListScrolled() {
	}

	@Override
	public final void initViews() {
		// The first call wires the list: empty view, loading footer, adapter, no dividers, and the
		// scroll listener that pages more results. The footer is added before setAdapter, which
		// older ListView versions require. Later calls only hide the footer.
		if (listView == null) {
			listView = (ListView) contentView.findViewById(R.id.rank_list);
			emptyView = contentView.findViewById(R.id.empty_view);
			this.listView.setEmptyView(this.emptyView);
			this.listView.addFooterView(this.loadingMoreView);
			this.listView.setAdapter(this.adapter);
			this.listView.setDividerHeight(0);
			this.listView.setOnScrollListener(new ScrollLoadListener(this));
		} else {
			this.loadingMoreView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final boolean setLoadingMore(boolean paramBoolean) {
		// Acts only when the base class reports the change as taken. The footer is hidden and
		// detached when loading stops or the loader has no more items; otherwise it is shown.
		boolean bool = super.setLoadingMore(paramBoolean);
		if (bool) {
			if ((!this.dataSource.hasMoreItems()) || (!paramBoolean)) {
				this.loadingMoreView.setVisibility(View.GONE);
				// The check is needed because an earlier call may already have removed the footer.
				if (this.listView.getFooterViewsCount() > 0)
					this.listView.removeFooterView(this.loadingMoreView);
			} else {
				this.loadingMoreView.setVisibility(View.VISIBLE);
			}
		}
		return bool;
	}

	@Override
	public final void onLoadFinish() {
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onLoadComplete() {
		Logger.debug(TAG, "onRefreshComplete");
		// Passes the loader's header to the adapter before redrawing. If an earlier end of list
		// removed the footer, the footer is re-added and the adapter is set again so the list
		// picks it up.
		this.adapter.setCdnHeader(this.dataSource.getHeader());
		this.adapter.notifyDataSetChanged();
		if (this.listView.getFooterViewsCount() == 0) {
			this.listView.addFooterView(this.loadingMoreView);
			this.listView.setAdapter(this.adapter);
		}
	}

	@Override
	public final boolean canStartForced(DownloadTask task, boolean paramBoolean) {
		// A forced start redraws every row; otherwise only the row for this task is refreshed.
		if (paramBoolean)
			this.adapter.notifyDataSetChanged();
		else
			this.adapter.refreshItem(task);
		return false;
	}

	@Override
	protected final void showEmptyView() {
		// Fills the empty view with the search-specific hint and icon. Either view may be missing
		// from the layout, which is why each is null-checked.
		TextView localTextView = (TextView) this.contentView
				.findViewById(R.id.empty_text);
		if (localTextView != null)
			localTextView.setText(R.string.search_list_empty_hint);
		ImageView imageView = (ImageView) this.contentView
				.findViewById(R.id.empty_icon);
		if (imageView != null)
			imageView.setImageResource(R.drawable.search_no_results_icon);
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final boolean onLoadMoreError() {
		return false;
	}

	@Override
	public final boolean onLoadError() {
		// A failed load still redraws the list, so rows reflect whatever items are held.
		adapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public final boolean canStart(DownloadTask paramDownloadTask) {
		this.adapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public final void onProgress(String url, int progress) {
		this.adapter.notifyDataSetChanged();
	}
	

}
