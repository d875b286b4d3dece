/*
 * Builds the recommend home page: a pull-to-refresh list from RecommendAdapter under a header with
 * an auto-scrolling banner pager, two category ad banners, four folder tiles and a recommended-app
 * strip. onCreate creates the HomePageLoader and adapter and registers for download and app status
 * events; onCreateView inflates the header once and sizes it from values cached in preferences;
 * initViews wires the list once. refreshContent rebinds the header after initViews and after each
 * successful refresh. Download callbacks fan out to the adapter, banner and strip, and app status
 * changes are posted to the handler as a RecommendRefreshTask.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.CategoryListActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.ui.widget.BannerViewWithDownload;
import com.baidu.gamebox.ui.widget.ItemKey;
import com.baidu.gamebox.ui.widget.RecommendAppView;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Md5Util;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.vslib.util.ScreenUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Registered as DownloadStarter and AppChangeListener so download and status events reach the
 * adapter, the banner pager and the recommend strip; both canStart methods return false.
 */
public class RecommendFragment extends PullLoadFragment implements View.OnClickListener, DownloadStarter, AppChangeListener {

    public static final String TAG = RecommendFragment.class.getSimpleName();
    private ViewGroup mHeaderView;
    private PullToRefreshListView mPullToRefreshListView;
    protected LayoutInflater mInflater;
    RecommendAdapter mAdapter;
    private ViewGroup mAdsView;
    private JSONCdnHeader mCdnHeader;
    /**
     * Used only by bindCategoryBanner when the image is not yet on disc: memory and disc caching,
     * view reset before each load, power-of-two downsampling.
     */
    private DisplayImageOptions sImageLoader = new DisplayImageOptions.Builder().cacheInMemory()
            .resetViewBeforeLoading().cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();
    private BannerViewWithDownload mBannerView;
    /**
     * -1 marks these five sizes as unknown; onCreateView fills them from preferences or computes
     * and stores them.
     */
    private int mBannerSeparator = -1;
    private int mFolderWidth = -1;
    private int mFolderHeight = -1;
    private int mFolderIconWidth = -1;
    private int mFolderIconHeight = -1;
    protected RecommendAppView mRecommendAppView;
    /**
     * One listener shared by both category banner images; it finds the clicked item through the
     * tag bindCategoryBanner sets.
     */
    private View.OnClickListener mAdsClickListener = new BannerClickListener(this);

    /**
     * Loader and adapter are created only when dataLoader is null. Every later cast to
     * HomePageLoader relies on dataLoader being one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays off until initViews learns whether cached data was loaded.
        loadOnScroll = false;

        if (dataLoader == null) {
            dataLoader = new HomePageLoader(context, new MessageHost(this));
            mAdapter = new RecommendAdapter(this, context,
                    ((HomePageLoader) dataLoader).getItems(), "pageRecommend");
        }

        // Unregistered in onDestroy() before super.onDestroy(); the two calls must stay paired or
        // this fragment keeps receiving callbacks.
        DownloadManager.addListener(this);
        AppManager.addStatusListener(this);

        mInflater = LayoutInflater.from(context);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Rows are redrawn on every resume, then the banner pager gets the list's parent again.
        mAdapter.notifyDataSetChanged();
        showLoadMoreError();
    }

    /**
     * Gives the banner pager the list's parent view. It runs from initViews once the list exists,
     * and again from onResume().
     */
    private void showLoadMoreError() {
        if (mBannerView != null) {
            mBannerView.getViewPager().setParentView((ViewGroup) mPullToRefreshListView.getParent());
        }
    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2().getResources().getString(R.string.dl_recommend);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Ends a pull-to-refresh still running when the fragment stops; the list is null until
        // initViews runs.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public final void onDestroy() {
        DownloadManager.removeListener(this);
        AppManager.removeStatusListener(this);
        if (mBannerView != null) {
            // The only banner teardown here; mBannerView is null only if onCreateView never built
            // the header.
            mBannerView.stopAutoScroll();
        }
        super.onDestroy();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup parent, final Bundle savedInstanceState) {
        // Header and contentView are built once per instance; later calls reuse them and go
        // straight to super.onCreateView.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(
                    R.layout.rank_frag_layout, parent, false);
            mHeaderView = (ViewGroup) inflater.inflate(R.layout.recommend_header, null);
            mAdsView = (ViewGroup) mHeaderView.findViewById(R.id.banner_ads);
            mBannerView = (BannerViewWithDownload) mHeaderView.findViewById(R.id.banner_pager);
            final View foldew1 = mHeaderView.findViewById(R.id.banner_folder_1);
            final View foldew2 = mHeaderView.findViewById(R.id.banner_folder_2);
            final View foldew3 = mHeaderView.findViewById(R.id.banner_folder_3);
            final View foldew4 = mHeaderView.findViewById(R.id.banner_folder_4);
            final View folderIcon_1 = foldew1.findViewById(R.id.banner_folder_icon);
            final View folderIcon_2 = foldew2.findViewById(R.id.banner_folder_icon);
            final View folderIcon_3 = foldew3.findViewById(R.id.banner_folder_icon);
            final View folderIcon_4 = foldew4.findViewById(R.id.banner_folder_icon);
            // Sizes live in default SharedPreferences, so they are computed on the first run and
            // reused afterwards; a missing key reads as -1.
            mBannerSeparator = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("banner_seperator", -1);
            mFolderWidth = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("banner_folder_width", -1);
            mFolderHeight = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("banner_folder_height", -1);
            mFolderIconWidth = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("banner_folder_icon_width", -1);
            mFolderIconHeight = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("banner_folder_icon_height", -1);
            // The separator key decides: when absent, all five values are recomputed and stored.
            // Example: 720 px screen, 7 dp = 14 px at density 2, folder drawable 160 px wide gives
            // ratio (720 - 70) / 640 = 1.015625 and width 162, so four tiles plus five separators
            // take 718 px.
            if (-1 == mBannerSeparator) {
                final int seperator = CommonUtils.dp2pxWithAppDensity(7.f);
                mBannerSeparator = seperator;
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putInt("banner_seperator", seperator).commit();

                final Drawable drawable = getActivity().getResources()
                        .getDrawable(R.drawable.folder_1_selector);
                final int folerW = drawable.getIntrinsicWidth();
                final int folerH = drawable.getIntrinsicHeight();
                // Five separators around four tiles; dividing by a double keeps the ratio
                // fractional.
                final double ratio = (ScreenUtils.getScreenWidth(getActivity()) - seperator * 5)
                        / (double) (folerW * 4);
                final int width = (int) (folerW * ratio);
                final int height = (int) (folerH * ratio);
                mFolderWidth = width;
                mFolderHeight = height;
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putInt("banner_folder_width", width).commit();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putInt("banner_folder_height", height).commit();

                final Drawable icon = getActivity().getResources()
                        .getDrawable(R.drawable.folder_icon_new);
                final int iconW = icon.getIntrinsicWidth();
                final int iconH = icon.getIntrinsicHeight();
                // Icons scale by the same ratio so they keep their proportion to the tile.
                final int iconWidth = (int) (iconW * ratio);
                final int iconHeight = (int) (iconH * ratio);
                mFolderIconWidth = iconWidth;
                mFolderIconHeight = iconHeight;
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putInt("banner_folder_icon_width", iconWidth).commit();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putInt("banner_folder_icon_height", iconHeight).commit();
            }
            // Non-positive stored sizes leave the layout's own sizes in place.
            if (mFolderWidth > 0 && mFolderHeight > 0) {
                foldew1.getLayoutParams().width = mFolderWidth;
                foldew1.getLayoutParams().height = mFolderHeight;
                foldew2.getLayoutParams().width = mFolderWidth;
                foldew2.getLayoutParams().height = mFolderHeight;
                foldew3.getLayoutParams().width = mFolderWidth;
                foldew3.getLayoutParams().height = mFolderHeight;
                foldew4.getLayoutParams().width = mFolderWidth;
                foldew4.getLayoutParams().height = mFolderHeight;
            }
            if (mFolderIconWidth > 0 && mFolderIconHeight > 0) {
                folderIcon_1.getLayoutParams().width = mFolderIconWidth;
                folderIcon_1.getLayoutParams().height = mFolderIconHeight;
                folderIcon_2.getLayoutParams().width = mFolderIconWidth;
                folderIcon_2.getLayoutParams().height = mFolderIconHeight;
                folderIcon_3.getLayoutParams().width = mFolderIconWidth;
                folderIcon_3.getLayoutParams().height = mFolderIconHeight;
                folderIcon_4.getLayoutParams().width = mFolderIconWidth;
                folderIcon_4.getLayoutParams().height = mFolderIconHeight;
            }
            // The two ad banners share the width minus three separators; only the derived height
            // is applied. Example: 720 px and separator 14 give w = (720 - 42) / 2 = 339 and h = 2
            // * 339 / 3 = 226.
            if (mBannerSeparator > 0) {
                final int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                final int w = (screenWidth - mBannerSeparator * 3) / 2;
                final int h = 2 * w / 3;

                mAdsView.setPadding(mBannerSeparator,
                        mBannerSeparator,
                        mBannerSeparator, mBannerSeparator);
                mAdsView.findViewById(R.id.banner_ads_seperator)
                        .getLayoutParams().width = mBannerSeparator;
                mAdsView.findViewById(R.id.banner_ads_left)
                        .getLayoutParams().height = h;
                mAdsView.findViewById(R.id.banner_ads_right)
                        .getLayoutParams().height = h;
            }
            // Default look for the four tiles; refreshContent may later re-skin tiles 2 and 3.
            setupFolder(foldew1, R.drawable.folder_1_selector, R.drawable.folder_icon_new,
                    getString(R.string.recommend_folder_new));
            setupFolder(foldew2, R.drawable.folder_2_selector, R.drawable.folder_icon_ranking,
                    getString(R.string.recommend_folder_rank));
            setupFolder(foldew3, R.drawable.folder_3_selector, R.drawable.folder_icon_network,
                    getString(R.string.recommend_folder_webgame));
            setupFolder(foldew4, R.drawable.folder_4_selector, R.drawable.folder_icon_alone,
                    getString(R.string.recommend_folder_localgame));
            final View folder1 = foldew1.findViewById(R.id.banner_folder);
            // Tags drive onClick's dispatch; refreshContent also reads them to tell whether a tile
            // was already re-skinned.
            folder1.setTag("folder_new");
            folder1.setOnClickListener(this);

            final View folder2 = foldew2.findViewById(R.id.banner_folder);
            folder2.setTag("folder_rank");
            folder2.setOnClickListener(this);

            final View folder3 = foldew3.findViewById(R.id.banner_folder);
            folder3.setTag("folder_network");
            folder3.setOnClickListener(this);

            final View folder4 = foldew4.findViewById(R.id.banner_folder);
            folder4.setTag("folder_local");
            folder4.setOnClickListener(this);
            // Looked up only here; the download and status callbacks null-check it before use.
            mRecommendAppView = ( RecommendAppView ) mHeaderView.findViewById(R.id.banner_recomapp);
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public final void initViews() {
        // The first call wires the list; later calls only hide the loading footer. Both paths then
        // redraw and rebind the header.
        if (mPullToRefreshListView == null) {
            mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.rank_list);
            mPullToRefreshListView.setEmptyView(contentView.findViewById(R.id.empty_view));
            // Header and footer go in before setAdapter, which ListView on older Android versions
            // requires.
            mPullToRefreshListView.getRefreshableView().addFooterView(loadingMoreView);
            mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderView);
            mPullToRefreshListView.setAdapter(mAdapter);
            ((ListView) mPullToRefreshListView.getRefreshableView()).setDividerHeight(0);
            mPullToRefreshListView.setOnLastItemVisibleListener(pullRefreshListener);
            mPullToRefreshListView.setOnRefreshListener(listViewRefreshListener);
            mPullToRefreshListView.setOnPullEventListener(listViewPullToRefresh);
            mPullToRefreshListView.setOnScrollListener(scrollHandler);
            showLoadMoreError();
            // Fetched before refreshContent so banner URLs can be rewritten through it.
            mCdnHeader = dataLoader.getHeader();
            // Scroll loading is turned on only when no cached data was loaded.
            loadOnScroll = !((HomePageLoader) dataLoader).loadCachedData();
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        refreshContent();
    }

    /**
     * called when list data is refreshed
     */
    @Override
    public final void onRefreshSuccess() {
        String message = "onRefreshComplete:count:" + mAdapter.getCount() + ", dataset:" + dataLoader.getSize();
        // The new header reaches both the adapter and refreshContent's banner URL building, so it
        // is set before either runs.
        mCdnHeader = dataLoader.getHeader();
        mAdapter.setCdnHeader(mCdnHeader);
        refreshContent();
        mAdapter.notifyDataSetChanged();
        // Counterpart of showLoadingMore's footer removal: when the list has no footer,
        // loadingMoreView is added back and the adapter is set again.
        if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            mPullToRefreshListView.getRefreshableView().addFooterView(loadingMoreView);
            mPullToRefreshListView.setAdapter(mAdapter);
        }
        mPullToRefreshListView.onRefreshComplete();
    }


    @Override
    public final boolean onLoadMoreFailed() {
        mPullToRefreshListView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onLoadMoreSuccess() {
        mAdapter.notifyDataSetChanged();
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public final boolean onRefreshFailed() {
        mAdapter.notifyDataSetChanged();
        mPullToRefreshListView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onFinish() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public final boolean canStartForced(DownloadTask task, boolean onlyUpdate) {
        // onlyUpdate redraws the whole list; otherwise only the task's row is refreshed. Always
        // returns false.
        if (onlyUpdate) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.refreshItem(task);
        }
        if (mBannerView != null) {
            // Here the banner uses refreshAdItem; canStart uses refreshAdItemOrSkip instead.
            mBannerView.refreshAdItem(task);
        }
        if (mRecommendAppView != null) {
            mRecommendAppView.updateAppStatus(task);
        }
        return false;
    }

    /**
     * Only when the superclass reports true: the footer shows while the loader has more pages.
     * Otherwise it is hidden and removed from the list when it is there.
     */
    @Override
    protected final boolean showLoadingMore(final boolean show) {
        final boolean isPullWork = super.showLoadingMore(show);
        if (isPullWork) {
            if (dataLoader.hasMore()) {
                loadingMoreView.setVisibility(View.VISIBLE);
            } else {
                loadingMoreView.setVisibility(View.GONE);
                if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
                    mPullToRefreshListView.getRefreshableView().removeFooterView(loadingMoreView);
                }
            }
        }
        return isPullWork;
    }


    /**
     * Rebinds every header section from the loader's current lists: banner pager, category ads,
     * folder tiles and the recommend strip. It runs from initViews and from onRefreshSuccess, so
     * each step runs again on the same views.
     */
    private void refreshContent() {
        ArrayList<App> apps = ((HomePageLoader) dataLoader).getLunboList();
        if (mBannerView != null) {
            // Hidden when the lunbo list is null or empty; setData is not called then, so the
            // hidden pager keeps its earlier pages.
            if (apps == null || apps.isEmpty()) {
                mBannerView.setVisibility(View.GONE);
            } else {
                mBannerView.setVisibility(View.VISIBLE);
                final ArrayList<ItemKey> items = new ArrayList<ItemKey>();
                for (App item : apps) {
                    // Apps without a banner URL get no page, while setApps below still receives
                    // the full list.
                    if (!TextUtils.isEmpty(item.getBannerUrl())) {
                        String url = item.getBannerUrl();
                        if (mCdnHeader != null) {
                            // CDN rewrite sized to the screen width; an empty result falls back to
                            // the raw banner URL.
                            url = CommonUtils.makeImageUrl(mCdnHeader, url,
                                    CommonUtils.getScreenWidth(context));
                        }
                        if (TextUtils.isEmpty(url)) {
                            url = item.getBannerUrl();
                        }
                        items.add(new ItemKey(
                                item.getDisplayName(), url, Md5Util.md5(BaseApp.getUniqueKey(item))));
                    }
                }
                mBannerView.setData(items);
                mBannerView.setApps(((HomePageLoader) dataLoader).getLunboList());
                mBannerView.setTitle("pageRecommend");
                // A new BannerItemClickListener is attached on every refresh.
                mBannerView.setOnItemClickListener(new BannerItemClickListener(this));
            }
        }

        final ArrayList<JSONCategory> banners = ((HomePageLoader) dataLoader).getCategoryList();
        if (banners != null && !banners.isEmpty()) {
            // One category fills both slots; with two or more, only the first two are used; null
            // or empty keeps the previous binding.
            if (banners.size() == 1) {
                bindCategoryBanner(mHeaderView.findViewById(R.id.banner_ads_left), banners.get(0));
                bindCategoryBanner(mHeaderView.findViewById(R.id.banner_ads_right), banners.get(0));
            } else {
                bindCategoryBanner(mHeaderView.findViewById(R.id.banner_ads_left), banners.get(0));
                bindCategoryBanner(mHeaderView.findViewById(R.id.banner_ads_right), banners.get(1));
            }
        }
        final ArrayList<JSONCategory> foldersBanners = ((HomePageLoader)
                dataLoader).getFocusSliderList();
        if (foldersBanners != null && !foldersBanners.isEmpty()) {
            for (JSONCategory item : foldersBanners) {
                // A matching code in the focus slider list switches tile 2 to the server look; the
                // next check does the same for tile 3.
                if ("1-2-9".equalsIgnoreCase(item.getCategory())) {
                    final View folderServerView = mHeaderView.findViewById(R.id.banner_folder_2);
                    final ImageView labelView = new ImageView(getActivity());
                    labelView.setImageResource(R.drawable.folder_icon_label_new);
                    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
                    setupFolder(folderServerView, R.drawable.folder_2_selector,
                            R.drawable.folder_icon_server, getString(R.string.recommend_folder_server));
                    // The badge is added only while the tag is not yet folder_server; the tag is
                    // set right after, so repeated refreshes add at most one badge.
                    if (!"folder_server".equals(folderServerView.findViewById(R.id.banner_folder).getTag())) {
                        ((ViewGroup) folderServerView).addView(labelView, lp);
                    }
                    final View folder = folderServerView
                            .findViewById(R.id.banner_folder);
                    folder.setTag("folder_server");
                    folder.setOnClickListener(this);
                }
                if ("1-1-4".equalsIgnoreCase(item.getCategory())) {
                    final View folderHackView = mHeaderView.findViewById(R.id.banner_folder_3);
                    final ImageView labelView = new ImageView(getActivity());
                    labelView.setImageResource(R.drawable.folder_icon_label_new);
                    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
                    setupFolder(folderHackView, R.drawable.folder_3_selector,
                            R.drawable.folder_icon_hack, getString(R.string.recommend_folder_hot_for_hack));
                    // The same once-only badge check as tile 2, keyed on folder_hack.
                    if (!"folder_hack".equals(folderHackView.findViewById(R.id.banner_folder).getTag())) {
                        ((ViewGroup) folderHackView).addView(labelView, lp);
                    }
                    final View folder = folderHackView
                            .findViewById(R.id.banner_folder);
                    folder.setTag("folder_hack");
                    folder.setOnClickListener(this);
                }
            }
        }

        // Both the list and the page index come straight from the loader.
        ArrayList<App> apps1 = ((HomePageLoader) dataLoader).getRecommendList();
        int locateIndex = ((HomePageLoader) dataLoader).getRecommendPage();
        mRecommendAppView.setApps(apps1,locateIndex);
    }

    @Override
    public final boolean canStart(DownloadTask task) {
        // Same fan-out as canStartForced, but only the task's row is refreshed; returns false.
        mAdapter.refreshItem(task);
        if (mBannerView != null) {
            mBannerView.refreshAdItemOrSkip(task);
        }
        if (mRecommendAppView != null) {
            mRecommendAppView.updateAppStatus(task);
        }
        return false;
    }

    /**
     * Binds one category ad slot: the image, its click tag and the count line.
     */
    private void bindCategoryBanner(final View view, final JSONCategory item) {
        final ImageView bannerImage = (ImageView) view.findViewById(R.id.banner_ads_image);
        final String url = item.getLogoUrl();
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // A file already in the disc cache is shown directly through its file URI; otherwise
        // ImageLoader fetches it asynchronously with sImageLoader.
        if (imageLoader.isInited()
                && imageLoader.getDiscCache().get(url) != null
                && imageLoader.getDiscCache().get(url).exists()) {
            try {
                bannerImage.setImageURI(Uri.fromFile(imageLoader.getDiscCache().get(url)));
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError while decoding is logged and the image is left as it was.
                Logger.errorWithCause(TAG, "initBannerAds", e);
            }
        } else {
            imageLoader.displayImage(url, bannerImage, sImageLoader);
        }
        // A plain tag, which BannerClickListener falls back to for ImageViews.
        bannerImage.setTag(item);
        bannerImage.setOnClickListener(mAdsClickListener);
        final TextView bannerText = (TextView) view.findViewById(R.id.banner_ads_text);
        bannerText.setVisibility(View.VISIBLE);
        final String count = CommonUtils.formatCount(context, item.getDownloadNum());
        // Game count plus the download count formatted by CommonUtils.formatCount.
        bannerText.setText(context.getString(R.string.category_sum, item.getGameNum(), count));
    }

    /**
     * The view must contain banner_folder, banner_folder_icon and banner_folder_name children, or
     * the lookups here fail.
     */
    private static void setupFolder(View view, int resDrawable, int resIcon,
                                    String name) {
        ((ImageView) view.findViewById(R.id.banner_folder))
                .setImageResource(resDrawable);
        ((ImageView) view.findViewById(R.id.banner_folder_icon))
                .setImageResource(resIcon);
        ((TextView) view.findViewById(R.id.banner_folder_name))
                .setText(name);
    }

    @Override
    public final void onAppStatusChanged(final String pageType, final int loadIndex) {
        // Posted rather than run inline, so the adapter and the strip are updated on the handler's
        // thread after this call returns.
        handler.post(new RecommendRefreshTask(this, pageType, loadIndex));
    }

    @Override
    protected final void onListScrolled() {
        // Any scroll ends a pull-to-refresh still in progress.
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * Builds a new JSONCategory holding only the given code and name plus a fixed info string. It
     * goes in the "category" extra, so JSONCategory must be Serializable or Parcelable.
     */
    static void openCategory(Context context, String category, String name) {
        JSONCategory item = new JSONCategory();
        item.setCategory(category);
        item.setInfo("经典网游");
        item.setName(name);
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra("category", item);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only folder tiles react, and only when the parent fragment is a TabPagerFragment; any other click
        // is ignored.
        Fragment tabFragment = getParentFragment();
        if (view.getId() == R.id.banner_folder && tabFragment instanceof TabPagerFragment) {
            TabPagerFragment fragment = (TabPagerFragment) tabFragment;
            String tag = (String) view.getTag();
            // The tags are mutually exclusive, so at most one branch runs per click: new and rank
            // switch tabs in the parent, and the rest open a category list.
            if ("folder_new".equals(tag)) {
                fragment.pushResultToFragment(1);
                com.baidu.mobstat.b.a(context, "CLICK", "recommend_folder_1");
                com.baidu.mobstat.b.a(context, "xinpin", "新品");
            } else if ("folder_rank".equals(tag)) {
                fragment.pushResultToFragment(0);
                com.baidu.mobstat.b.a(context, "CLICK", "recommend_folder_2");
            } else if ("folder_network".equals(tag)) {
                openCategory(view.getContext(),"1-2-7","网络游戏");
                com.baidu.mobstat.b.a(context, "CLICK", "recommend_folder_3");
            } else if ("folder_local".equals(tag)) {
                openCategory(view.getContext(),"1-2-8","单机游戏");
                com.baidu.mobstat.b.a(context, "CLICK", "recommend_folder_4");
                com.baidu.mobstat.b.a(context, "danji", "单机");
            } else if ("folder_server".equals(tag)) {
                openCategory(view.getContext(),"1-2-9","新服游戏");
                com.baidu.mobstat.b.a(context, "CLICK", "recommend_folder_2");
                com.baidu.mobstat.b.a(context, "xinfu", "新服");
            }

            if ("folder_hack".equals(tag)) {
                openCategory(view.getContext(),"1-1-4","热门游戏");
                com.baidu.mobstat.b.a(context, "CLICK", "recommend_folder_3");
                com.baidu.mobstat.b.a(context, "pojie", "破解");
            }
        }
    }
}
