package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.DataCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list of game categories. A row click opens CategoryListActivity.
 */
public class CategoryFragment2 extends PullLoadFragment
{
  public static final String TAG = CategoryFragment2.class.getSimpleName();
  private CategoryAdapter adapter;
  private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener2(this);
  private PullToRefreshListView listView;
  /**
   * Stays 0 and is sent to CategoryLoader as the "type" query value.
   */
  private int type = 0;

  @Override
  public final void initViews()
  {
    // The list is wired only once. When the view is reused, only the loading-more footer is hidden
    // (8 is View.GONE).
    if (this.listView == null)
    {
      this.listView = ((PullToRefreshListView)this.contentView.findViewById(R.id.categories));
      this.listView.a(this.contentView.findViewById(R.id.empty_view));
      this.listView.b(this.loadingMoreView);
      this.listView.a(this.adapter);
      ((ListView)this.listView.j()).setDividerHeight(0);
      this.listView.a(this.pullRefreshListener);
      this.listView.a(this.listViewRefreshListener);
      this.listView.a(this.listViewPullToRefresh);
      ((ListView)this.listView.j()).setOnItemClickListener(this.itemClickListener);
      this.listView.a(this.scrollHandler);
      return;
    }
    this.loadingMoreView.setVisibility(8);
  }

  @Override
  public final String getTitle()
  {
    return GameBoxApplication.getInstance2().getResources().getString(R.string.dl_category);
  }

  @Override
  public final boolean hasError()
  {
    // Clears the loading state and redraws before returning false.
    setLoading(false);
    this.adapter.notifyDataSetChanged();
    this.listView.p();
    return false;
  }

  @Override
  public final boolean isReady()
  {
    this.listView.p();
    return false;
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The loader and adapter are created together, once, and the adapter is built over this
    // loader. Later onCreate calls keep both.
    if (this.dataLoader == null)
    {
      this.dataLoader = new CategoryLoader(this.context, new DataCallback(this), this.type);
      this.adapter = new CategoryAdapter(this.context, (CategoryLoader)this.dataLoader);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The inflated layout is kept, so a recreated view reuses the same hierarchy.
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
    this.listView.p();
  }

  @Override
  protected final void onListScrolled()
  {
    this.listView.p();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onStart()
  {
    // The adapter receives the loader's current header before it is redrawn.
    this.adapter.setCdnHeader(this.dataLoader.getHeader());
    this.adapter.notifyDataSetChanged();
    // When y() reports 0, the footer and adapter are attached again.
    if (this.listView.y() == 0)
    {
      this.listView.b(this.loadingMoreView);
      this.listView.a(this.adapter);
    }
    this.listView.p();
  }

  @Override
  public final void onStart3()
  {
    super.onStart3();
    if (this.listView != null)
      this.listView.p();
  }

  @Override
  public final void onStop()
  {
    this.adapter.notifyDataSetChanged();
    this.listView.p();
  }

  @Override
  protected final boolean showLoadingMore(boolean paramBoolean)
  {
    boolean bool = super.showLoadingMore(paramBoolean);
    // The footer is changed only when the base class returns true. It is shown while more pages
    // exist, otherwise hidden and also passed to c() when y() is above 0.
    if (bool)
    {
      if (this.dataLoader.hasMore())
      {
        this.loadingMoreView.setVisibility(0);
      }
      else
      {
        this.loadingMoreView.setVisibility(8);
        if (this.listView.y() > 0)
          this.listView.c(this.loadingMoreView);
      }
    }
    return bool;
  }
}
