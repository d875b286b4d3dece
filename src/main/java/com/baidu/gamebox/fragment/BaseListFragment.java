/*
 * Connects a ListLoader data source to a list screen with pull-to-refresh and automatic loading of
 * more items at the end of the list. Resuming the fragment posts a delayed start-load message, and
 * loader outcomes come back as handler messages that onMessage turns into spinner, footer and
 * toast updates. A single loading-more footer, inflated in onCreateView, switches between a
 * progress state (setLoadingMore) and a clickable failure state (showLoadMoreFailed), with
 * loadMoreFailed recording which one is showing. Scroll and pull gestures reach the fragment
 * through small listener classes that hold a reference back to it.
 */
package com.baidu.gamebox.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.loader.LoadCancelledException;
import com.baidu.gamebox.loader.ListLoader;
import com.baidu.gamebox.loader.LoadListener;
import com.baidu.gamebox.loader.LoaderManager;
import com.baidu.gamebox.loader.NetworkException;
import com.baidu.gamebox.loader.ParseErrorException;
import com.baidu.gamebox.loader.ServerErrorException;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.LastUpdatedPullEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.baidu.vslib.util.VslibUtils;

/**
 * 列表网络数据加载类 具有下拉刷新及滚动到底自动加载更多的功能 维护listview与loader之间的关系
 * 
 */
public abstract class BaseListFragment extends BaseFragment implements LoadListener {

    /**
     * Loader behind the list; while it is null, start-load messages, tryStartLoad and refreshData
     * start nothing.
     */
    protected ListLoader<?> dataSource;
    /**
     * True until the first start-load message or tryStartLoad runs; while true, a load starts even
     * when the source already holds items.
     */
    protected boolean firstLoad = true;
    protected boolean refreshEnabled = true;
    /**
     * Image loading keeps running during ordinary scrolling (pauseOnScroll false) but pauses
     * during flings (pauseOnFling true); scroll events are passed on to InfiniteScrollListener.
     */
    protected PauseOnScrollListener scrollListener = new PauseOnScrollListener(
            ImageLoader.getInstance(), false, true, new InfiniteScrollListener(this));

    protected PullToRefreshBase.OnLastItemVisibleListener refreshListener = new PullRefreshListener(this);
    /**
     * Pull-to-refresh header listeners, one for each view type, each given a last-updated label
     * provider bound to this fragment.
     */
    protected LastUpdatedPullEventListener<ScrollView> scrollViewPullRefresh = new LastUpdatedPullEventListener<ScrollView>(
            new RefreshLabelProvider(this));
    protected LastUpdatedPullEventListener<ListView> listViewPullRefresh = new LastUpdatedPullEventListener<ListView>(
            new LastRefreshLabel(this));
    protected LastUpdatedPullEventListener<GridView> gridViewPullRefresh = new LastUpdatedPullEventListener<GridView>(
            new LastRefreshLabelAlt(this));
    protected PullToRefreshBase.OnRefreshListener<ListView> listViewLoadListener = new ListRefreshListener(this);
    protected PullToRefreshBase.OnRefreshListener<GridView> gridViewLoadListener = new GridRefreshListener(this);
    protected PullToRefreshBase.OnRefreshListener<ScrollView> scrollViewLoadListener = new ScrollRefreshListener(this);

    /**
     * Kept across view recreation, so the footer and its child views are inflated only once per
     * fragment instance.
     */
    protected View loadingMoreView;
    /**
     * Set by showLoadMoreFailed and cleared by setLoadingMore, so the footer's views are restored
     * only when the failure state is actually showing.
     */
    private boolean loadMoreFailed = false;

    private TextView loadingMoreTips;
    private ImageView loadingMoreProgress;
    private AnimationDrawable loadingMoreAnimation;

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending start message first means that repeated resumes within 300 ms post
        // only one load.
        handler.removeMessages(-273874938);
        handler.sendEmptyMessageDelayed(-273874938, 300);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels a start message still pending from onResume, so no load begins while the
        // fragment is paused.
        handler.removeMessages(-273874938);
        setLoading(false);
        setLoadingMore(false);
        Utils.getScreenHeight(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (loadingMoreView == null) {
            loadingMoreView = inflater.inflate(R.layout.loading_more, null, false);
            loadingMoreTips = (TextView) loadingMoreView.findViewById(R.id.loading_more_tips);
            loadingMoreProgress = (ImageView) loadingMoreView.findViewById(R.id.progress);
            // The progress image's background must be an AnimationDrawable, or this cast throws.
            loadingMoreAnimation = (AnimationDrawable) loadingMoreProgress.getBackground();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onMessage(Message msg) {
        switch (msg.what) {
        case -273874938: // start loading
            // Loads only when a source exists and either it is empty or this is the first start;
            // for example, a source holding 5 items after the first start is left alone.
            if (dataSource == null || (dataSource.getCount() != 0 && !firstLoad)) {
            } else {
                LoaderManager.getInstance().startLoad(context, dataSource);
                // The loading indicator is shown only when refresh is enabled.
                setLoading(refreshEnabled);
            }
            // Cleared even when no load was started, so later resumes reload only an empty source.
            firstLoad = false;
            break;
        case -273874942: // load failed
            showEmptyView();
            setLoading(false);
            // When items are already on screen, the failure is also shown in the footer below
            // them.
            if (dataSource.getCount() > 0) {
                showLoadMoreFailed();
            }
            onLoadError();
            if (msg.obj instanceof Exception) {
                showError((Exception) msg.obj);
            }
            controlAnimation(loadingAnimation, false);
            break;
        case -273874943: // load finished
            showEmptyView();
            setLoading(false);
            onLoadComplete();
            controlAnimation(loadingAnimation, false);
            break;
        case -273874941: // more items loaded
            showEmptyView();
            setLoading(false);
            boolean hasMore = dataSource.hasMoreItems();
            onLoadFinish();
            // When the source reports no more items, a toast says that all data has been loaded.
            if (!hasMore) {
                ToastQueue.showStringResource(R.string.load_data_done);
            }
            setLoadingMore(false);
            controlAnimation(loadingMoreAnimation, false);
            break;
        case -273874940: // loading more items failed
            showEmptyView();
            setLoading(false);
            onLoadMoreError();
            if (msg.obj instanceof Exception) {
                showError((Exception) msg.obj);
            }
            showLoadMoreFailed();
            controlAnimation(loadingMoreAnimation, false);
            break;
        case -273874939: // data refreshed
            showEmptyView();
            setLoading(false);
            setLoadingMore(false);
            onRefresh();
            controlAnimation(loadingAnimation, false);
            controlAnimation(loadingMoreAnimation, false);
            break;
        default:
            setLoading(false);
            setLoadingMore(false);
            break;
        }
    }

    /**
     * 启动loader，不显示加载提示。
     * 
     * @return loader是否成功启动
     */
    protected final boolean tryStartLoad() {
        boolean result = false;
        if (dataSource != null) {
            // Unlike the start-load message, this starts the loader whatever the source's item
            // count is, and it keeps the loading indicator hidden.
            result = LoaderManager.getInstance().startLoad(context, dataSource);
            setLoading(false);
        }
        firstLoad = false;
        return result;
    }

    protected final void refreshData() {
        if (dataSource != null) {
            // loadIfNeeded reports whether a load was started; only in that case does the footer
            // animate.
            if (LoaderManager.getInstance().loadIfNeeded(context, dataSource)) {
                setLoadingMore(true);
            } else if (!VslibUtils.isNetworkAvailable(context)) {
                ToastQueue.showStringResource(R.string.no_connection_toast);
                showLoadMoreFailed();
            }
        }
    }

    /**
     * Returns false if onCreateView has not inflated the footer yet; otherwise it starts or stops
     * the footer animation and returns true.
     */
    protected boolean setLoadingMore(boolean show) {
        if (loadingMoreView != null) {
            // Restores the progress image and the loading text, and removes the click handler that
            // showLoadMoreFailed installed.
            if (loadMoreFailed) {
                loadMoreFailed = false;
                loadingMoreProgress.setVisibility(View.VISIBLE);
                loadingMoreTips.setText(R.string.loading_more_tips);
                loadingMoreTips.setOnClickListener(null);
            }
            loadingMoreTips.setClickable(false);
            if (show) {
                controlAnimation(loadingMoreAnimation, true);
            } else {
                controlAnimation(loadingMoreAnimation, false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the footer with its animation stopped, the progress image hidden, the failure text and
     * a LoadMoreClickListener on the tips; returns false if the footer is not inflated.
     */
    private boolean showLoadMoreFailed() {
        if (loadingMoreView != null) {
            loadMoreFailed = true;
            loadingMoreView.setVisibility(View.VISIBLE);
            controlAnimation(loadingMoreAnimation, false);
            loadingMoreProgress.setVisibility(View.GONE);
            loadingMoreTips.setText(R.string.loading_more_fail_tips);
            loadingMoreTips.setClickable(true);
            loadingMoreTips.setOnClickListener(new LoadMoreClickListener(this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a loader exception to a toast: cancellations and any type not listed here show nothing,
     * parse and network errors show fixed strings, and server errors show the exception's own
     * message.
     */
    private static void showError(Exception e) {
        if (!(e instanceof LoadCancelledException)) {
            if (e instanceof ParseErrorException) {
                ToastQueue.showStringResource(R.string.data_parse_error);
            } else if (e instanceof ServerErrorException) {
                ToastQueue.enqueueToast(((ServerErrorException) e).getMessage());
            } else if (e instanceof NetworkException) {
                ToastQueue.showStringResource(R.string.no_connection_toast);
            }
        }
    }

    /**
     * Called while the list scrolls away from its top; subclasses may override it.
     */
    protected void onListScrolled() {
    }

    /**
     * Derived fragment should override this method to provide customized empty
     * view
     */
    protected void showEmptyView() {
        // Either view may be missing from the layout; a lookup that finds nothing is skipped.
        TextView emptyTips = (TextView) contentView.findViewById(R.id.empty_text);
        if (emptyTips != null) {
            emptyTips.setText(R.string.default_list_empty_hint);
        }
        ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageResource(R.drawable.no_wifi_icon);
        }
    }

}
