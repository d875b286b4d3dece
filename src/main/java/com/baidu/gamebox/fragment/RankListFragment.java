/*
 * Shows one ranking list (hot, new or rising, chosen by rankType) in a pull-to-refresh list with a
 * loading-more footer. onCreate builds a RankListLoader and a RankListAdapter that share the
 * loader's item list, and registers the fragment for download and install/uninstall callbacks,
 * which onDestroy removes. Loader results come back through the PullLoadFragment callbacks, which
 * update the adapter and end the pull indicator. showLoadingMore drops the footer once the loader
 * reports no more pages. The download callbacks refresh rows and always return false.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;
import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.util.MessageHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RankListFragment extends PullLoadFragment implements DownloadStarter,
        AppChangeListener {
    public static final String TAG = RankListFragment.class.getSimpleName();

    // 列表适配器
    RankListAdapter adapter;
    // 排行榜类型
    private int rankType = 0;
    private PullToRefreshListView listView;

    /**
     * 设置排行榜类型
     */
    public final void setRankType(int rankType) {
        // Must be set before onCreate runs, because the loader and adapter capture the type once;
        // later changes only affect getTitle.
        this.rankType = rankType;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first onCreate on this instance builds the loader and adapter; later calls
        // reuse them.
        if (dataLoader == null) {
            // 因为dataLoader构造时，根据需要在内部维护adapter的数据集,所以dataLoader在adapter之前初始化
            dataLoader = new RankListLoader(context, new MessageHost(this), rankType);
            // The page tag maps type 0 to "pageRankhot", 1 to "pageRanknew" and any other value to
            // "pageRankup", matching the title choice in getTitle.
            adapter = new RankListAdapter(this, context,
                    ((RankListLoader) dataLoader).getItems(),
                    rankType == 0 ? "pageRankhot" : rankType == 1 ? "pageRanknew" : "pageRankup");
        }
        // 下载监听
        DownloadManager.addListener(this);
        // 安装卸载监听
        AppManager.addStatusListener(this);
    }

    // 获取标题
    @Override
    public final String getTitle() {
        int id;
        // Any type other than 0 or 1 gets the rising-list title.
        switch (rankType) {
        case 0:
            id = R.string.rank_hot;
            break;
        case 1:
            id = R.string.rank_latest;
            break;
        default:
            id = R.string.rank_rise_up;
            break;
        }
        return GameBoxApplication.getInstance2().getResources().getString(id);
    }

    @Override
    public final void onDestroy() {
        // Removes the listeners added in onCreate, so the fragment stops getting download and
        // package callbacks.
        AppManager.removeStatusListener(this);
        DownloadManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once and reused on later onCreateView calls, so the base
        // class always receives the same view.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.rank_frag_layout, container, false);
            contentView.setBackgroundColor(getResources().getColor(
                    R.color.gamebox_list_background_color));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Ends a pull in progress so the indicator is not left spinning after the fragment stops.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public final void initViews() {
        // The first call wires the list, footer, adapter and listeners; later calls only hide the
        // loading-more footer.
        if (listView == null) {
            listView = (PullToRefreshListView) contentView.findViewById(R.id.rank_list);
            // 设置空view
            listView.setEmptyView(contentView.findViewById(R.id.empty_view));
            // The footer is added before setAdapter so the ListView wraps the adapter together
            // with it.
            listView.getRefreshableView().addFooterView(loadingMoreView);
            listView.setAdapter(adapter);
            ((ListView) listView.getRefreshableView()).setDividerHeight(0);
            listView.setOnLastItemVisibleListener(pullRefreshListener);
            listView.setOnRefreshListener(listViewRefreshListener);
            listView.setOnPullEventListener(listViewPullToRefresh);
            listView.setOnScrollListener(scrollHandler);
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the rows on resume so that download or install state changed in the meantime
        // is shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 显示内容
    @Override
    public final void onRefreshSuccess() {
        // Hands the loader's current list to the adapter before notifying.
        adapter.setApps(((RankListLoader) dataLoader).getItems());
        adapter.notifyDataSetChanged();
        // showLoadingMore may have removed the footer when no pages remained. A successful refresh
        // adds it back and sets the adapter again so the list picks it up.
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(loadingMoreView);
            listView.setAdapter(adapter);
        }
        listView.onRefreshComplete();
    }

    @Override
    public final boolean onLoadMoreFailed() {
        listView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onLoadMoreSuccess() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public final boolean onRefreshFailed() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onFinish() {
        listView.onRefreshComplete();
    }

    @Override
    public final boolean canStartForced(DownloadTask app, boolean add) {
        // A newly added download refreshes the whole list; other calls refresh only the row for
        // that task.
        if (add) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.refreshItem(app);
        }
        return false;
    }

    @Override
    protected final boolean showLoadingMore(boolean show) {
        show = super.showLoadingMore(show);
        if (show) {
            // While hasMore is true the footer stays visible. Once it is false the footer is
            // hidden and removed, and onRefreshSuccess restores it.
            if (dataLoader.hasMore()) {
                loadingMoreView.setVisibility(View.VISIBLE);
            } else {
                loadingMoreView.setVisibility(View.GONE);
                if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                    listView.getRefreshableView().removeFooterView(loadingMoreView);
                }
            }
        }
        return show;
    }

    @Override
    public final boolean canStart(DownloadTask app) {
        adapter.refreshItem(app);
        return false;
    }

    @Override
    public final void onAppStatusChanged(String packageName, int status) {
        // The refresh is posted to the fragment's handler rather than run here, so the adapter is
        // notified on the handler's thread.
        handler.post(new RefreshRunnable2(this));
    }

    @Override
    protected final void onListScrolled() {
        // Scrolling ends any pull indicator still shown.
        listView.onRefreshComplete();
    }

}
