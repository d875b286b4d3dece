/*
 * Shows the app server list in a pull-to-refresh list view. On first create it builds an
 * AppServerLoader that reports through a MessageHost, the list adapter, and a content observer on
 * ClientUsageTable. It also registers with AppManager and DownloadManager, and onDestroy undoes
 * these registrations. Refresh and load-more results are copied from the loader into the adapter,
 * while app status and download events only redraw the adapter. The loading-more footer is removed
 * when the loader reports no more items and is added back after the next successful refresh.
 */
package com.baidu.gamebox.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.CategoryListActivity;
import com.baidu.gamebox.app.AppEntry;
import com.baidu.gamebox.db.ClientUsageTable;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONAppServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

public class CategoryFragment extends PullLoadFragment implements DownloadStarter,
        AppChangeListener {

    public CategoryFragment() {
        // Both helpers keep a reference to this fragment; the observer is registered only in
        // onCreate.
        categoryObserver = new CategoryContentObserver(this, handler);
        itemClickListener = new CategoryItemClickListener(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The loader, adapter and observer registration are made once per instance, so a repeated
        // onCreate keeps them and does not register the observer twice. The status and download
        // listeners below are added on every call.
        if (dataLoader == null) {
            dataLoader = new AppServerLoader(context, new MessageHost(this));
            categoryAdapter = new AppServerListAdapter(context);
            // notifyForDescendants is true, so changes under ClientUsageTable.CONTENT_URI also
            // reach the observer.
            GameBoxApplication.getInstance2().getContentResolver().registerContentObserver(ClientUsageTable
                    .CONTENT_URI, true, categoryObserver);
        }
        AppManager.addStatusListener(this);
        DownloadManager.addListener(this);
    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2().getResources().getString(
                R.string.dl_category);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Ends any refresh indicator still running when the fragment stops.
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
    }

    @Override
    public final void onDestroy() {
        // Mirrors the three registrations made in onCreate, before the base class tears down.
        GameBoxApplication.getInstance2().getContentResolver().unregisterContentObserver
                (categoryObserver);
        AppManager.removeStatusListener(this);
        DownloadManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle
            bundle) {
        // The layout is inflated only on the first call and kept in contentView for later calls.
        if (contentView == null) {
            contentView = (ViewGroup) layoutinflater.inflate(R.layout.category_frag_layout, viewgroup,
                    false);
        }
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public final void initViews() {
        // The views are wired only once. On later calls they already exist, and only the loading
        // footer is hidden.
        if (pullListView == null) {
            pullListView = (PullToRefreshListView) contentView.findViewById(R.id.categories);
            pullListView.setEmptyView(contentView.findViewById(R.id.empty_view));
            // The footer is added before setAdapter, so the list wraps the adapter together with
            // the footer.
            pullListView.getRefreshableView().addFooterView(loadingMoreView);
            pullListView.setAdapter(categoryAdapter);
            ((ListView) pullListView.getRefreshableView()).setDividerHeight(0);
            pullListView.setOnRefreshListener(listViewRefreshListener);
            pullListView.setOnLastItemVisibleListener(pullRefreshListener);
            pullListView.setOnPullEventListener(listViewPullToRefresh);
            ((ListView) pullListView.getRefreshableView()).setOnItemClickListener(itemClickListener);
            pullListView.setOnScrollListener(new ScrollListener(this));
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() instanceof CategoryListActivity) {
            ((CategoryListActivity) getActivity()).updateDownloadBadge();
        }
    }

    @Override
    public final void onRefreshSuccess() {
        // onRefreshSuccess and onLoadMoreSuccess both rebuild the adapter from the loader's full item list.
        populateCategories(((AppServerLoader) dataLoader).getItems());
        // showLoadingMore may have detached the footer when the loader ran out. A refresh re-adds
        // it and sets the adapter again, so the list wraps it with the footer.
        if (pullListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullListView.getRefreshableView().addFooterView(loadingMoreView);
            pullListView.setAdapter(categoryAdapter);
        }
        pullListView.onRefreshComplete();
    }

    @Override
    public final boolean onLoadMoreFailed() {
        // Stops the pull indicator and returns false to the base fragment.
        pullListView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onLoadMoreSuccess() {
        populateCategories(((AppServerLoader) dataLoader).getItems());
        pullListView.onRefreshComplete();
    }

    /**
     * Rebuilds the adapter from scratch. It clears the adapter, converts each JSONAppServer to an
     * AppEntry, and adds only entries whose getApp() is non-null; for example, three servers where
     * one has no app leave two entries. A null list leaves the adapter untouched.
     */
    private void populateCategories(List<JSONAppServer> list) {
        if (list != null) {
            list.size();
            categoryAdapter.clear();
            JSONAppServer jsonappserver;

            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                jsonappserver = (JSONAppServer) iterator.next();
                AppEntry appentry = jsonappserver.toAppServer();
                if (appentry.getApp() != null) {
                    categoryAdapter.addItem(appentry);
                }
            }
            categoryAdapter.updateCounts();
            // Invalidated so the sectioned adapter rebuilds its positions and count, then changed
            // so the list reads the new count.
            categoryAdapter.notifyDataSetInvalidated();
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onRefreshFailed() {
        // Clears the base loading flag before the redraw, so the list and empty view reflect the
        // failed refresh.
        setLoading(false);
        categoryAdapter.notifyDataSetChanged();
        pullListView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onFinish() {
        pullListView.onRefreshComplete();
    }

    @Override
    protected final boolean showLoadingMore(boolean flag) {
        boolean flag1 = super.showLoadingMore(flag);
        if (flag1) {
            if (dataLoader.hasMore()) {
                loadingMoreView.setVisibility(View.VISIBLE);
            } else {
                loadingMoreView.setVisibility(View.GONE);
                if (pullListView.getRefreshableView().getFooterViewsCount() > 0) {
                    pullListView.getRefreshableView().removeFooterView(loadingMoreView);
                }
            }
        }
        return flag1;
    }

    @Override
    protected final void onListScrolled() {
        pullListView.onRefreshComplete();
    }

    @Override
    public final void onAppStatusChanged(String s, int i) {
        // The redraw is posted to the handler instead of running inside the status callback.
        handler.post(new CategoryRefreshTask(this));
    }

    @Override
    public final boolean canStartForced(DownloadTask task, boolean flag) {
        categoryAdapter.notifyDataSetChanged();
        if (getActivity() instanceof CategoryListActivity) {
            ((CategoryListActivity) getActivity()).updateDownloadBadge();
        }
        return false;
    }

    @Override
    public final boolean canStart(DownloadTask task) {
        categoryAdapter.notifyDataSetChanged();
        return false;
    }

    public static final String TAG = CategoryFragment.class.getSimpleName();
    private PullToRefreshListView pullListView;
    /**
     * Package-private so that CategoryContentRefreshTask and CategoryRefreshTask can reach it
     * through the host reference.
     */
    AppServerListAdapter categoryAdapter;
    private ContentObserver categoryObserver;
    private AdapterView.OnItemClickListener itemClickListener;

}
