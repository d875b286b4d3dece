/*
 * Base class for fragments whose list data comes from a BaseListTask started through
 * RequestManager. It adds pull-to-refresh, paging when the list end is reached, and a footer that
 * shows either a spinner or a tap-to-retry message. onResume schedules a delayed load, and the
 * listener fields route refresh and last-item events back to refreshData and loadMore. onMessage
 * turns result codes into indicator changes, subclass hooks and error toasts. needsLoad and
 * loadMoreFailed carry state between these calls, and subclasses provide dataLoader and
 * onListScrolled.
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
import com.baidu.gamebox.request.BaseListTask;
import com.baidu.gamebox.request.EmptyResultException;
import com.baidu.gamebox.request.ErrorMessageException;
import com.baidu.gamebox.request.HttpStatusException;
import com.baidu.gamebox.request.LoadStateListener;
import com.baidu.gamebox.request.NetworkException;
import com.baidu.gamebox.request.RequestManager;
import com.baidu.gamebox.request.TaskFailedException;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.vslib.util.VslibUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.LastUpdatedPullEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import org.apache.http.HttpStatus;

public abstract class PullLoadFragment extends BaseFragment implements LoadStateListener {

  /**
   * These six codes are the only ones onMessage acts on. Any other code only hides both
   * loading indicators.
   */
  private static final int MSG_REFRESH_SUCCESS = 0xEFAD0001;
  private static final int MSG_REFRESH_FAILED = 0xEFAD0002;
  private static final int MSG_LOAD_MORE_SUCCESS = 0xEFAD0003;
  private static final int MSG_LOAD_MORE_FAILED = 0xEFAD0004;
  private static final int MSG_LOAD_FINISHED = 0xEFAD0005;
  /**
   * Sent by onResume rather than by a load result; onMessage answers it with loadData.
   */
  private static final int MSG_DELAYED_LOAD = 0xEFAD0006;

  /**
   * Set by the subclass. The label providers and the MSG_REFRESH_FAILED and MSG_LOAD_MORE_SUCCESS
   * branches use it without a null check, so it must be set before those run.
   */
  protected BaseListTask<?> dataLoader;
  
  /**
   * Footer inflated once in onCreateView. The footer methods return false and do nothing while it
   * is null.
   */
  protected View loadingMoreView;

  private TextView loadingTipsView;

  private ImageView progressView;
  
  private AnimationDrawable progressAnimation;

  /**
   * 初始化Fragment时是否要刷新数据
   */
  protected boolean needsLoad = true;

  /**
   * 加载数据时是否显示加载中状态
   */
  protected boolean loadOnScroll = true;
  
  /**
   * Set by showLoadMoreError. showLoadingMore clears it and restores the spinner and the normal
   * tips before reuse.
   */
  private boolean loadMoreFailed = false;
  
  // 列表滚动监听器
  protected PauseOnScrollListener scrollHandler = new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new ScrollListener(this));
  // 加载更多的listener
  protected PullToRefreshBase.OnLastItemVisibleListener pullRefreshListener = new RefreshListener(this);
  // ScrollView的下拉刷新监听器
  protected LastUpdatedPullEventListener<ScrollView> scrollViewPullToRefresh =
          new LastUpdatedPullEventListener<ScrollView>(new ScrollViewLabelProvider(this));
  // ListView的下拉刷新监听器
  protected LastUpdatedPullEventListener<ListView> listViewPullToRefresh =
          new LastUpdatedPullEventListener<ListView>(new ListViewLabelProvider(this));
  // GridView的下拉刷新监听器
  protected LastUpdatedPullEventListener<GridView> gridViewPullToRefresh =
          new LastUpdatedPullEventListener<GridView>(new GridViewLabelProvider(this));
  //ListView的刷新触发动作
  protected PullToRefreshBase.OnRefreshListener<ListView> listViewRefreshListener = new ListViewRefreshListener(this);
  //GridView的刷新触发动作
  protected PullToRefreshBase.OnRefreshListener<GridView> gridViewRefreshListener = new GridViewRefreshListener(this);
  //ScrollView的刷新触发动作
  protected PullToRefreshBase.OnRefreshListener<ScrollView> scrollViewRefreshListener = new ScrollViewRefreshListener(this);

  @Override
  public void onResume() {
    super.onResume();
    // Removing first keeps repeated resumes from queueing several loads. The load starts 300 ms
    // after resume, and onPause cancels it if the fragment pauses sooner.
    handler.removeMessages(MSG_DELAYED_LOAD);
    handler.sendEmptyMessageDelayed(MSG_DELAYED_LOAD, 300);
  }
  
  @Override
  public final void onPause() {
    super.onPause();
    handler.removeMessages(MSG_DELAYED_LOAD);
    setLoading(false);
    showLoadingMore(false);
    CommonUtils.hideSoftInput(getActivity());
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (dataLoader != null) {
      // Lets the loader release its data when the fragment goes away.
      dataLoader.clear();
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    // 初始化加载更多ListFooterView
    if (loadingMoreView == null) {
      // The footer and its views are looked up only once. The cast requires the progress view's
      // background to be an AnimationDrawable.
      loadingMoreView = inflater.inflate(R.layout.loading_more,
          null, false);
      loadingTipsView = (TextView) loadingMoreView.findViewById(R.id.loading_more_tips);
      progressView = (ImageView) loadingMoreView.findViewById(R.id.progress);
      progressAnimation = (AnimationDrawable) progressView.getBackground();
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onMessage(Message msg) {
    switch (msg.what) {
      case MSG_REFRESH_SUCCESS:
        resetEmptyView();
        setLoading(false);
        onRefreshSuccess();
        controlAnimation(loadingAnimation, false);
        break;
      case MSG_REFRESH_FAILED:
        resetEmptyView();
        setLoading(false);
        // A refresh failure over data that is already loaded also switches the footer to its retry
        // state; with no data, the footer is left as it is.
        if (dataLoader.getSize() > 0) {
          showLoadMoreError();
        }
        onRefreshFailed();
        if (msg.obj instanceof Exception) {
          showError((Exception) msg.obj);
        }
        controlAnimation(loadingAnimation, false);
        break;
      case MSG_LOAD_MORE_SUCCESS: {
        resetEmptyView();
        setLoading(false);
        // hasMore is read before onLoadMoreSuccess runs, so the "done" toast reflects the loader's
        // state when the message arrived, even if the hook changes it.
        boolean hasMore = dataLoader.hasMore();
        onLoadMoreSuccess();
        if (!hasMore) {
          ToastQueue.showStringResource(R.string.load_data_done);
        }
        showLoadingMore(false);
        controlAnimation(progressAnimation, false);
        break;
      }
      case MSG_LOAD_MORE_FAILED:
        resetEmptyView();
        setLoading(false);
        onLoadMoreFailed();
        if (msg.obj instanceof Exception) {
          showError((Exception) msg.obj);
        }
        showLoadMoreError();
        controlAnimation(progressAnimation, false);
        break;
      case MSG_LOAD_FINISHED:
        resetEmptyView();
        setLoading(false);
        showLoadingMore(false);
        onFinish();
        controlAnimation(loadingAnimation, false);
        controlAnimation(progressAnimation, false);
        break;
      case MSG_DELAYED_LOAD:
        loadData();
        break;
      // Unknown codes only hide both loading indicators.
      default:
        setLoading(false);
        showLoadingMore(false);
        break;
    }
  }

  /**
   * 刷新列表数据
   */
  protected final void loadData() {
    // Starts a load only when nothing is loaded yet or needsLoad asks for it. For example,
    // returning to a fragment with 20 items and needsLoad false does nothing. needsLoad is cleared
    // either way, so only the first load after enableAutoLoad is forced.
    if (dataLoader != null
            && (dataLoader.getSize() == 0 || needsLoad)) {
      RequestManager.getInstance().start(context, dataLoader);
      // loadOnScroll decides whether the loading indicator shows for this load.
      setLoading(loadOnScroll);
    }
    needsLoad = false;
  }
  
  protected final boolean refreshData(boolean withUI) {
    boolean ret = false;
    if (dataLoader != null) {
      // Unlike loadData, this always asks RequestManager to start the loader. The indicator shows
      // only when withUI is true and start reports success; all three refresh listeners pass
      // false.
      ret = RequestManager.getInstance().start(context, dataLoader);
      setLoading(withUI && ret);
    }
    needsLoad = false;
    
    return ret;
  }

  /**
   * 加载更多
   */
  protected final void loadMore() {
    if (dataLoader != null) {
      // When startIfIdle returns true, the footer spinner starts. Otherwise the retry state is
      // shown only when VslibUtils.isNetworkAvailable(context) returns false.
      final boolean idleDone = RequestManager.getInstance().startIfIdle(context, dataLoader);
      if (idleDone) {
        showLoadingMore(true);
      } else if (!VslibUtils.isNetworkAvailable(context)) {
        ToastQueue.showStringResource(R.string.no_connection_toast);
        showLoadMoreError();
      }
    }
  }

  /**
   * 显示加载更多
   */
  protected boolean showLoadingMore(boolean withProgress) {
    if (loadingMoreView != null) {
      // Leaving the failed state restores the progress view and the tips text and removes the
      // retry listener before the spinner is switched.
      if (loadMoreFailed) {
        loadMoreFailed = false;
        progressView.setVisibility(View.VISIBLE);
        loadingTipsView.setText(R.string.loading_more_tips);
        loadingTipsView.setOnClickListener(null);
      }
      // The tips text is never tappable while the footer is in its loading state.
      loadingTipsView.setClickable(false);
      if (withProgress) {
        controlAnimation(progressAnimation, true);
      } else {
        controlAnimation(progressAnimation, false);
      }
      return true;
    }
    return false;
  }

  /**
   * 显示手动加载更多
   */
  private boolean showLoadMoreError() {
    if (loadingMoreView != null) {
      loadMoreFailed = true;
      loadingMoreView.setVisibility(View.VISIBLE);
      controlAnimation(progressAnimation, false);
      progressView.setVisibility(View.GONE);
      loadingTipsView.setText(R.string.loading_more_fail_tips);
      loadingTipsView.setClickable(true);
      // RetryClickListener calls loadMore. Once that retry starts, showLoadingMore undoes this
      // failed state.
      loadingTipsView.setOnClickListener(new RetryClickListener(this));
      return true;
    }
    return false;
  }

  /**
   * 下次加载时强制重新加载数据
   */
  public final void enableAutoLoad() {
    // The next loadData call reloads even when data is already present.
    needsLoad = true;
  }
  
  /**
   * 列表发生滚动时的处理
   */
  protected abstract void onListScrolled();
  
  /**
   * 显示error时的处理
   */
  private void showError(Exception e) {
    // 只有特定情况下才有错误提示
    if (!shouldShowLoading()) {
      return;
    }
    
    // 不提示任何错误信息
    if (e instanceof TaskFailedException) {
      return;
    }
    
    // 提示数据解析错误
    if (e instanceof EmptyResultException) {
      ToastQueue.showStringResource(R.string.data_parse_error);
    // 服务器返回的错误信息
    } else if (e instanceof ErrorMessageException) {
      ErrorMessageException me = (ErrorMessageException) e;
      ToastQueue.enqueueToast(me.getMessage());
      // 无网络连接
    } else if (e instanceof NetworkException) {
      ToastQueue.showStringResource(R.string.no_connection_toast);
      // HTTP请求失败
    } else if (e instanceof HttpStatusException) {
      HttpStatusException he = (HttpStatusException) e;
      // Only 401 gets its own message. 404 is silent, and any other status shows the parse-error
      // text.
      switch (he.getStatusCode()) {
        case HttpStatus.SC_NOT_FOUND:
          // 404不提示任何错误信息
          break;
        case HttpStatus.SC_UNAUTHORIZED:
          // 评论认证失败
          ToastQueue.showStringResource(R.string.comments_auth_fail);
          break;
        default:
          ToastQueue.showStringResource(R.string.data_parse_error);
          break;
      }
    }
  }
  
  protected void resetEmptyView() {
    // Restores the default empty hint and icon each time a result arrives. Missing views are
    // skipped, but contentView itself must be set.
    TextView emptyText = (TextView) contentView.findViewById(R.id.empty_text);
    if (emptyText != null) {
      emptyText.setText(R.string.default_list_empty_hint);
    }
    ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
    if (emptyIcon != null) {
      emptyIcon.setImageResource(R.drawable.no_wifi_icon);
    }
  }
}
