/*
 * Shows the recommended apps of one block in a pull-to-refresh list. onCreate builds an
 * AppListTask for the block sign and a RecommendAdapter over that task's items. It also registers
 * the fragment for download and local app callbacks, which only redraw the list, until onDestroy.
 * The load callbacks from BaseListFragment refresh the adapter, pass it the loaded header and
 * close the refresh indicator, while setLoadingMore and onLoadComplete remove and re-add the
 * loading footer as pages run out or arrive. setBlockSign must be called before onCreate, because
 * the sign is read only when the task is created.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.ProgressCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 推荐fragment逻辑类
 * 
 */
public class RecommendFragment2 extends BaseListFragment
        implements DownloadStarter, ProgressCallback {
    public static final String TAG = RecommendFragment2.class.getSimpleName();
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory()
            .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showStubImage(R.drawable.default_app_icon).build();
    private PullToRefreshListView listView;
    private RecommendAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener =
            new RecommendItemClickListener(this);
    private ViewGroup headerView;
    private GridView bannerGrid;
    private JSONCdnHeader recommendData;
    private String blockSign;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task and adapter are created only once; a later onCreate while dataSource is already
        // set keeps the loaded items and the existing adapter.
        if (dataSource == null) {
            dataSource = new AppListTask(context, new MessageHost(this), blockSign);
            adapter = new RecommendAdapter(this, context, ((AppListTask) dataSource).getItems(), "pageRecommend");
            adapter.setSimpleMode();
        }
        // Registered here and removed in onDestroy, so progress and download events redraw the
        // list for the fragment's whole life.
        DownloadManager.addListener(this);
        LocalAppManager.addCallback(this);
    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2()
                .getResources().getString(R.string.dl_recommend);
    }

    @Override
    public final void onDestroy() {
        LocalAppManager.removeCallback(this);
        DownloadManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated only the first time; later calls reuse the same contentView
        // before handing off to the parent.
        if (contentView == null) {

            contentView = (ViewGroup) inflater.inflate(
                    R.layout.rank_frag_layout, container, false);
            headerView = (ViewGroup) inflater.inflate(
                    R.layout.category_list_header, null);
            bannerGrid = (GridView) headerView.findViewById(R.id.banner);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void initViews() {
        // The list is wired only once; later calls just hide the loading footer, because the
        // adapter and listeners are already attached.
        if (listView == null) {
            listView = (PullToRefreshListView) contentView.findViewById(R.id.rank_list);
            listView.setEmptyView(contentView.findViewById(R.id.empty_view));
            listView.getRefreshableView().addFooterView(loadingMoreView);
            listView.setAdapter(adapter);
            ((ListView) listView.getRefreshableView()).setDividerHeight(0);
            listView.setOnLastItemVisibleListener(refreshListener);
            listView.setOnRefreshListener(listViewLoadListener);
            listView.setOnPullEventListener(listViewPullRefresh);
            listView.setOnScrollListener(scrollListener);
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadComplete() {
        recommendData = dataSource.getHeader();
        adapter.setCdnHeader(recommendData);
        adapter.notifyDataSetChanged();

        // setLoadingMore may have removed the footer when no pages remained, so it is added back
        // here and the adapter is set again, which lets the ListView include the footer.
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(loadingMoreView);
            listView.setAdapter(adapter);
        }
        listView.onRefreshComplete();
    }

    @Override
    public final boolean onLoadMoreError() {
        // An error while loading more only closes the indicator and returns false, as onLoadError
        // does.
        listView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onLoadFinish() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public final boolean onLoadError() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onRefresh() {
        // Only closes the refresh indicator; this method starts no load.
        listView.onRefreshComplete();
    }

    /**
     * A task that is already downloading redraws the whole list, while any other task redraws only
     * its own row; false is returned either way.
     */
    @Override
    public final boolean canStartForced(DownloadTask task,
            boolean isDownloading) {
        if (isDownloading) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.refreshItem(task);
        }
        return false;
    }

    /**
     * Only affects a task created afterwards in onCreate; an existing AppListTask keeps the sign
     * it was built with.
     */
    public final void setBlockSign(String sign) {
        blockSign = sign;
    }

    /**
     * When no items remain, the footer is hidden and removed until onLoadComplete adds it back.
     */
    @Override
    protected final boolean setLoadingMore(boolean loadingMore) {
        boolean loading = super.setLoadingMore(loadingMore);
        // Nothing changes when the parent reports false; while loading, the footer shows only as
        // long as dataSource has more items.
        if (loading) {
            if (dataSource.hasMoreItems()) {
                loadingMoreView.setVisibility(View.VISIBLE);
            } else {
                loadingMoreView.setVisibility(View.GONE);
                if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                    Logger.debug(TAG, "showLoadingMore remove");
                    listView.getRefreshableView().removeFooterView(loadingMoreView);
                }
            }
        }
        return loading;
    }

    /**
     * 下载任务回调方法
     * 
     * @param task 下载任务
     */
    @Override
    public final boolean canStart(DownloadTask task) {
        adapter.refreshItem(task);
        return false;
    }

    /**
     * 回调方法
     * 
     * @param packageName 包名称
     * @param progress 进度
     */
    @Override
    public final void onProgress(String packageName, int progress) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onListScrolled() {
        // Scrolling also closes any open refresh indicator.
        listView.onRefreshComplete();
    }
}
