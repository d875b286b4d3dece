/*
 * Pull-to-refresh list of game categories. onCreate builds a CategoryLoader and a CategoryAdapter
 * that reads from it, onCreateView inflates the layout, and initViews wires the list to listeners
 * inherited from PullLoadFragment plus a category click listener. Loader results come back through
 * the refresh and load-more success and failure callbacks, which redraw the adapter and end the
 * pull indicator. showLoadingMore decides whether the paging footer stays. The loader, adapter,
 * views and list are each created once and kept, so later lifecycle calls reuse them instead of
 * rebuilding.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.util.MessageHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CategoryFragment2 extends PullLoadFragment
{
  public static final String TAG = CategoryFragment2.class.getSimpleName();
  private CategoryAdapter adapter;
  private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener2(this);
  private PullToRefreshListView listView;
  /**
   * Never changed after it is declared, so the loader always gets type 0 and sends it as the
   * "type" query parameter.
   */
  private int type = 0;

  @Override
  public final void initViews()
  {
    // The first call builds and wires the list; later calls only hide the loading footer, since
    // the listeners and adapter are already attached.
    if (this.listView == null)
    {
      this.listView = ((PullToRefreshListView)this.contentView.findViewById(R.id.categories));
      this.listView.setEmptyView(this.contentView.findViewById(R.id.empty_view));
      // The footer is added before setAdapter because older ListView versions only accept footers
      // added before an adapter is set.
      this.listView.getRefreshableView().addFooterView(this.loadingMoreView);
      this.listView.setAdapter(this.adapter);
      ((ListView)this.listView.getRefreshableView()).setDividerHeight(0);
      this.listView.setOnLastItemVisibleListener(this.pullRefreshListener);
      this.listView.setOnRefreshListener(this.listViewRefreshListener);
      this.listView.setOnPullEventListener(this.listViewPullToRefresh);
      ((ListView)this.listView.getRefreshableView()).setOnItemClickListener(this.itemClickListener);
      this.listView.setOnScrollListener(this.scrollHandler);
      return;
    }
    this.loadingMoreView.setVisibility(View.GONE);
  }

  @Override
  public final String getTitle()
  {
    return GameBoxApplication.getInstance2().getResources().getString(R.string.dl_category);
  }

  @Override
  public final boolean onRefreshFailed()
  {
    // Clears the loading state and redraws.
    setLoading(false);
    this.adapter.notifyDataSetChanged();
    this.listView.onRefreshComplete();
    return false;
  }

  @Override
  public final boolean onLoadMoreFailed()
  {
    this.listView.onRefreshComplete();
    return false;
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Guarded so a recreated fragment keeps its loader and adapter, which must be built together
    // because the adapter reads from this loader.
    if (this.dataLoader == null)
    {
      this.dataLoader = new CategoryLoader(this.context, new MessageHost(this), this.type);
      this.adapter = new CategoryAdapter(this.context, (CategoryLoader)this.dataLoader);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // Inflated only once; later calls reuse the same view hierarchy.
    if (this.contentView == null)
      this.contentView = ((ViewGroup)paramLayoutInflater.inflate(R.layout.category_frag_layout, paramViewGroup, false));
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  @Override
  public final void onDestroy()
  {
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
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onRefreshSuccess()
  {
    // The CDN header from the loader's latest reply goes to the adapter before the redraw.
    this.adapter.setCdnHeader(this.dataLoader.getHeader());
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
    // listView stays null until initViews runs, hence the check here.
    if (this.listView != null)
      this.listView.onRefreshComplete();
  }

  @Override
  public final void onLoadMoreSuccess()
  {
    this.adapter.notifyDataSetChanged();
    this.listView.onRefreshComplete();
  }

  @Override
  protected final boolean showLoadingMore(boolean paramBoolean)
  {
    boolean bool = super.showLoadingMore(paramBoolean);
    // The footer is changed only when the base class returns true. It is shown while more pages
    // exist, otherwise hidden and also removed from the list when it is attached.
    if (bool)
    {
      if (this.dataLoader.hasMore())
      {
        this.loadingMoreView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.loadingMoreView.setVisibility(View.GONE);
        if (this.listView.getRefreshableView().getFooterViewsCount() > 0)
          this.listView.getRefreshableView().removeFooterView(this.loadingMoreView);
      }
    }
    return bool;
  }
}
