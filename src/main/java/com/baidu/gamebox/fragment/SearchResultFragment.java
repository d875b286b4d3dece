/*
 * Shows search results in a plain ListView fed by a SearchResultLoader, with an adapter built on
 * the loader's item list. Both are created once in onCreate for the query. Extra parameter pairs
 * reach the loader in one of two ways: through setPendingResults before the view exists, handed
 * over on first inflation, or later through updateResults, which also forces a reload. Paging is
 * driven by LoadMoreScrollListener. The loading footer is dropped when nothing more is available
 * and restored after a successful refresh. App status and download callbacks redraw the list.
 */
package com.baidu.gamebox.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.NetworkUtil;

import java.util.List;

/**
 * Lists results for one query. The query is also kept in the arguments, so a fragment recreated by
 * the framework through the no-arg constructor searches the same word.
 */
@SuppressLint(value = {"ValidFragment"})
public class SearchResultFragment extends PullLoadFragment implements DownloadStarter,
        AppChangeListener {

    public SearchResultFragment() {
        pendingResults = null;
    }

    public SearchResultFragment(String s) {
        pendingResults = null;
        query = s;
        Bundle args = new Bundle();
        args.putString("query", s);
        setArguments(args);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments override the field, so both constructors end up with the same query; with
        // no arguments the query stays null.
        if (getArguments() != null) {
            query = getArguments().getString("query");
        }
        if (dataLoader == null) {
            dataLoader = new SearchResultLoader(context, new MessageHost(this), query);
            resultAdapter = new SearchResultAdapter(context, ((SearchResultLoader)
                    dataLoader).getItems(), "pageSearchResult");
        }
        DownloadManager.addListener(this);
        AppManager.addStatusListener(this);
    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2().getResources().getString(
                R.string.dl_rank);
    }

    @Override
    public final void onDestroy() {
        AppManager.removeStatusListener(this);
        DownloadManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle
            bundle) {
        // Only the first inflation passes pendingResults to the loader. After that, new extra
        // parameters must go through updateResults.
        if (contentView == null) {
            contentView = (ViewGroup) layoutinflater.inflate(R.layout.search_result_layout,
                    viewgroup, false);
            ((SearchResultLoader) dataLoader).setExtraParams(pendingResults);
        }
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    public final void setPendingResults(List<Pair<String, String>> list) {
        pendingResults = list;
    }

    public final void updateResults(List<Pair<String, String>> list) {
        ((SearchResultLoader) dataLoader).setExtraParams(list);
        // Replaces the loader's extra parameters and reloads at once.
        refreshData(true);
    }

    @Override
    public final void initViews() {
        // The views are wired only once; later calls only hide the loading footer.
        if (listView == null) {
            listView = (ListView) contentView.findViewById(R.id.rank_list);
            emptyView = contentView.findViewById(R.id.empty_view);
            listView.setEmptyView(emptyView);
            // The footer is added before setAdapter, so the list wraps the adapter with it.
            listView.addFooterView(loadingMoreView);
            listView.setAdapter(resultAdapter);
            listView.setDividerHeight(0);
            listView.setOnScrollListener(new LoadMoreScrollListener(this));
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRefreshSuccess() {
        String s = TAG;
        // The loader's header is handed to the adapter as its CDN header before the redraw.
        resultAdapter.setCdnHeader(dataLoader.getHeader());
        resultAdapter.notifyDataSetChanged();
        // Re-attaches the footer if showLoadingMore removed it, and sets the adapter again so the
        // footer is wrapped in.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(loadingMoreView);
            listView.setAdapter(resultAdapter);
        }
    }

    @Override
    public final boolean onLoadMoreFailed() {
        return false;
    }

    @Override
    public final void onLoadMoreSuccess() {
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onRefreshFailed() {
        resultAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final boolean canStart(DownloadTask task) {
        resultAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public final boolean canStartForced(DownloadTask task, boolean flag) {
        if (flag) {
            resultAdapter.notifyDataSetChanged();
        } else {
            resultAdapter.refreshItem(task);
        }
        return false;
    }

    @Override
    protected final boolean showLoadingMore(boolean flag) {
        boolean flag1 = super.showLoadingMore(flag);
        if (flag1) {
            // The footer stays only while the loader has more and the caller asks for it.
            // Otherwise it is removed, and onRefreshSuccess puts it back.
            if (dataLoader.hasMore() && flag) {
                loadingMoreView.setVisibility(View.VISIBLE);
            } else {
                loadingMoreView.setVisibility(View.GONE);
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(loadingMoreView);
                }
            }
        }
        return flag1;
    }

    @Override
    protected final void onListScrolled() {
    }

    @Override
    protected final void resetEmptyView() {
        // With a network, the empty view shows the search-specific hint and icon, each only if its
        // view exists in the layout. Without a network, the base empty view is used.
        if (NetworkUtil.isNetworkAvailable()) {
            TextView textview = (TextView) contentView.findViewById(R.id.empty_text);
            if (textview != null) {
                textview.setText(R.string.search_list_empty_hint);
            }
            ImageView imageview = (ImageView) contentView.findViewById(R.id.empty_icon);
            if (imageview != null) {
                imageview.setImageResource(R.drawable.search_no_results_icon);
            }
        } else {
            super.resetEmptyView();
        }
    }

    @Override
    public final void onAppStatusChanged(String s, int i) {
        // The redraw is posted to the handler instead of running inside the status callback.
        handler.post(new SearchResultRefreshTask(this));
    }

    public static final String TAG = SearchResultFragment.class.getSimpleName();
    private ListView listView;
    // Package-private so that SearchResultRefreshTask can reach it through the host reference.
    SearchResultAdapter resultAdapter;
    private String query;
    private View emptyView;
    // Extra parameter pairs held until the first onCreateView hands them to the loader; null means
    // none.
    private List<Pair<String, String>> pendingResults;
}
