/*
 * Pull-to-refresh list of the apps in one subcategory, with download state on each row.
 * setSubCategory is expected before onCreate, which builds an AppListLoader for the subcategory's
 * category and a CategoryListCache over the loader's items, then registers with DownloadManager
 * and AppManager; onDestroy removes both. Download callbacks redraw one row or the whole list and
 * update the badge of a hosting CategoryListActivity. App status changes post a full redraw to the
 * handler. Load results end the pull indicator and manage the paging footer the same way as in
 * CategoryFragment2.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.CategoryListActivity;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.util.MessageHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RankFragment2 extends PullLoadFragment
  implements DownloadStarter, AppChangeListener
{
  public static final String TAG = RankFragment2.class.getSimpleName();
  /**
   * Package-private so RankRefreshRunnable can redraw it from the posted runnable.
   */
  CategoryListCache adapter;
  private ViewGroup headerView;
  /**
   * CDN header from the latest successful refresh, also passed to the adapter.
   */
  private JSONCdnHeader header;
  private GridView bannerGrid;
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).showStubImage(R.drawable.default_app_icon).build();
  private AdapterView.OnItemClickListener itemClickListener = new RankItemClickListener(this);
  private PullToRefreshListView listView;
  private JSONCategory.Categories.SubCategory subCategory;

  /**
   * Redraws only the row for this task and always returns false.
   */
  @Override
  public final boolean canStart(DownloadTask paramDownloadTask)
  {
    this.adapter.refreshItem(paramDownloadTask);
    return false;
  }

  @Override
  public final boolean canStartForced(DownloadTask paramDownloadTask, boolean paramBoolean)
  {
    // With the flag set the whole list is redrawn, otherwise only this task's row; the badge of a
    // hosting CategoryListActivity is updated in both cases.
    if (paramBoolean)
      this.adapter.notifyDataSetChanged();
    else
      this.adapter.refreshItem(paramDownloadTask);
    if ((getActivity() instanceof CategoryListActivity))
      ((CategoryListActivity)getActivity()).updateDownloadBadge();
    return false;
  }

  @Override
  public final void initViews()
  {
    // The first call builds and wires the list; later calls only hide the loading footer.
    if (this.listView == null)
    {
      this.listView = ((PullToRefreshListView)this.contentView.findViewById(R.id.rank_list));
      this.listView.setEmptyView(this.contentView.findViewById(R.id.empty_view));
      this.listView.getRefreshableView().addFooterView(this.loadingMoreView);
      this.listView.setAdapter(this.adapter);
      ((ListView)this.listView.getRefreshableView()).setDividerHeight(0);
      this.listView.setOnLastItemVisibleListener(this.pullRefreshListener);
      this.listView.setOnRefreshListener(this.listViewRefreshListener);
      this.listView.setOnPullEventListener(this.listViewPullToRefresh);
      this.listView.setOnScrollListener(this.scrollHandler);
      return;
    }
    this.loadingMoreView.setVisibility(View.GONE);
  }

  @Override
  public final boolean onLoadMoreFailed()
  {
    this.listView.onRefreshComplete();
    return false;
  }

  @Override
  public final boolean onRefreshFailed()
  {
    this.adapter.notifyDataSetChanged();
    this.listView.onRefreshComplete();
    return false;
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (this.dataLoader == null)
    {
      // Without a subcategory, both the category sent to the loader and the name given to the
      // adapter are empty strings.
      String localCategory = this.subCategory != null ? this.subCategory.getCategory() : "";
      String localName = this.subCategory != null ? this.subCategory.getName() : "";
      this.dataLoader = new AppListLoader(this.context, new MessageHost(this), localCategory);
      this.adapter = new CategoryListCache(this, this.context, ((AppListLoader)this.dataLoader).getItems(), localName);
    }
    // Registration runs on every onCreate, outside the guard, and is undone in onDestroy, so each
    // create is paired with one removal.
    DownloadManager.addListener(this);
    AppManager.addStatusListener(this);
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    if (this.contentView == null)
    {
      this.contentView = ((ViewGroup)paramLayoutInflater.inflate(R.layout.rank_frag_layout, paramViewGroup, false));
      this.headerView = ((ViewGroup)paramLayoutInflater.inflate(R.layout.category_list_header, null));
      this.bannerGrid = ((GridView)this.headerView.findViewById(R.id.banner));
    }
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  @Override
  public final void onDestroy()
  {
    AppManager.removeStatusListener(this);
    DownloadManager.removeListener(this);
    super.onDestroy();
  }

  @Override
  public final void onFinish()
  {
    this.listView.onRefreshComplete();
  }

  @Override
  protected final void onListScrolled()
  {
    this.listView.onRefreshComplete();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // The badge is refreshed on each resume as well as from the download callbacks.
    if ((getActivity() instanceof CategoryListActivity))
      ((CategoryListActivity)getActivity()).updateDownloadBadge();
  }

  @Override
  public final void onRefreshSuccess()
  {
    this.header = this.dataLoader.getHeader();
    this.adapter.setCdnHeader(this.header);
    this.adapter.notifyDataSetChanged();
    // When the list has no footer, the footer and adapter are attached again.
    if (this.listView.getRefreshableView().getFooterViewsCount() == 0)
    {
      this.listView.getRefreshableView().addFooterView(this.loadingMoreView);
      this.listView.setAdapter(this.adapter);
    }
    this.listView.onRefreshComplete();
  }

  @Override
  public final void onStop()
  {
    super.onStop();
    if (this.listView != null)
      this.listView.onRefreshComplete();
  }

  @Override
  public final void onLoadMoreSuccess()
  {
    this.adapter.notifyDataSetChanged();
    this.listView.onRefreshComplete();
  }

  public final void setSubCategory(JSONCategory.Categories.SubCategory paramSubCategory)
  {
    this.subCategory = paramSubCategory;
  }

  @Override
  protected final boolean showLoadingMore(boolean paramBoolean)
  {
    boolean bool = super.showLoadingMore(paramBoolean);
    // The footer is shown while more pages exist. Otherwise it is hidden and also removed from
    // the list when the list has a footer.
    if (bool)
    {
      if (this.dataLoader.hasMore())
      {
        this.loadingMoreView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.loadingMoreView.setVisibility(View.GONE);
        // The footer is removed only when one is attached; onRefreshSuccess adds it again when the
        // count is zero.
        if (this.listView.getRefreshableView().getFooterViewsCount() > 0)
        {
          String tag = TAG;
          this.listView.getRefreshableView().removeFooterView(this.loadingMoreView);
        }
      }
    }
    return bool;
  }

  @Override
  public final void onAppStatusChanged(String paramString, int paramInt)
  {
    // A status change of any app, whatever the package string and code, causes a full redraw,
    // posted to the handler rather than run here.
    this.handler.post(new RankRefreshRunnable(this));
  }

  @Override
  public final String getTitle()
  {
    // Requires setSubCategory to have been called; the title is the subcategory's name.
    return this.subCategory.getName();
  }
}
