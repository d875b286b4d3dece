/*
 * Extends BannerView so each page shows, beneath the image, an app's name with a badge, a download
 * status line and an action button. wrapItemView puts each page in a taller layout, and
 * bindAppItem fills it from the app at the same index in the list given to setApps. When a
 * download task changes, refreshAdItem or refreshAdItemOrSkip finds the matching app and locates
 * its page among the pager's current children. The match compares the page's ItemKey extra with an
 * MD5 of the app's unique key, and only that page's status line and button are rebound.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.util.Md5Util;

import java.util.ArrayList;

/**
 * 通用下载横幅广告
 * apps 下载的列表
 * title 广告标题
 * 
 */
public class BannerViewWithDownload extends BannerView {

    @SuppressWarnings("unused")
    private static final String TAG = BannerViewWithDownload.class.getSimpleName();
    /**
     * Indexed in step with the banner items: the app at index i fills page i; null or empty leaves
     * pages showing only their images.
     */
    private ArrayList<App> apps = null;
    private String title;

    public BannerViewWithDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewWithDownload(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerViewWithDownload(Context context, int width, int height) {
        super(context, width, height);
    }
    
    /**
     * setupViews
     * 本View所用的layout有下载状态的显示
     */
    @Override
    protected final void setupViews() {
        // Runs from the BannerView constructor before this class's field initializers, so it may
        // use only inherited state. The pager grows by the difference of the two banner
        // dimensions, e.g. 150 and 200 px add 50 px. The indicator's bottom padding grows by the
        // same amount so it stays over the image.
        int height_banner = getResources().getDimensionPixelSize(R.dimen.banner_height);
        int height_banner_full = getResources().getDimensionPixelSize(R.dimen.banner_height_with_download);

        View view = LayoutInflater.from(context).inflate(R.layout.banner_view_layout, this, true);
        viewPager = (BannerViewPager) view.findViewById(R.id.viewpager);
        viewPager.setLayoutParams(new LayoutParams(width, height + (height_banner_full - height_banner)));
        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setOnPageChangeListener(this);
        indicator.setViewPager(viewPager);

        indicator.setPadding(indicator.getPaddingLeft(), indicator.getPaddingTop(),
                indicator.getPaddingRight(), indicator.getPaddingBottom() + height_banner_full - height_banner);
    }

    /**
     * setApps
     * @param apps
     * 设置下载的app
     */
    public final void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }
    
    /**
     * setTitle
     * @param title
     * 设置广告名称
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /*
     * 外包装item View，加入new layout中的文字
     */
    @Override
    protected final View wrapItemView(int index, View view) {
        // Without a context the page is returned unwrapped and no app data is bound.
        if (getContext() == null) {
            return view;
        }
        // A view can have only one parent, so it is detached before being added to the new
        // wrapper.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        View wrapView = LayoutInflater.from(getContext())
                .inflate(R.layout.bannerview_with_download, null);
        ViewGroup flContainter = (ViewGroup) wrapView.findViewById(R.id.banner_fl);
        flContainter.addView(view);

        bindAppItem(index, wrapView);

        return wrapView;
    }

    /*
     * 绑定数据
     */
    @Override
    protected final void bindItemView(int index, View view) {
        // Rebinds app data into an already wrapped page, which holds the same name, status and
        // button views.
        super.bindItemView(index, view);

        bindAppItem(index, view);
    }

    private void bindAppItem(int index, View view) {
        // Pages past the end of the app list keep the wrapper layout's own text.
        if ((apps == null) || (apps.size() == 0) || (index >= apps.size())) {
            return;
        }

        // binding app info
        Context context = getContext();
        if (context == null) {
            return;
        }
        App app = apps.get(index);

        TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(app.getDisplayName());
        // The badge sits to the right of the name, 6 px from the text.
        nameView.setCompoundDrawablePadding(6);
        Drawable badge = BadgeDrawableFactory.createBadge(context, app.getBadgeType());
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, badge, null);

        bindDownloadStatus(context, app, view, index);
    }
    
    /**
     * bindDownloadStatus
     * 处理一个app的下载状态显示
     * @param context context
     * @param app app
     * @param view view
     * @param index index
     */
    private void bindDownloadStatus(Context context, App app, View view, int index) {
        int status = AppStatusHelper.getAppStatus(context, app);

        TextView downloadInfo = (TextView) view.findViewById(R.id.textview1);
        // Size and color are reset on every call because the same view is rebound when the
        // download status changes.
        downloadInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        downloadInfo.setTextColor(getResources().getColor(R.color.gray_75));
        // 这两种状态下显示下载任务的进度
        if (status == 11 || status == 2) {
            // Progress replaces the summary only when a task exists for the app; otherwise the
            // summary shows even for these statuses.
            DownloadTask task = DownloadManager.findTask(app);
            if (task != null) {
                downloadInfo.setTextColor(0xffff7200);
                downloadInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                downloadInfo.setText(task.getProgressPercent());
            } else {
                downloadInfo.setText(app.getSummary());
            }
        } else {
            downloadInfo.setText(app.getSummary());
        }
        AppListItemButton button = (AppListItemButton) view.findViewById(R.id.button);
        // A new click listener is attached on each bind so it carries the current app and index.
        button.setOnClickListener(new BannerDownloadClickListener(this, button, app, index));
        button.updateState(0, status);
    }

    /**
     * findItemViewByApp
     * 根据app的唯一标识找到对应的item view
     * @param app (app)
     * @return View
     */
    private View findItemViewByApp(App app) {
        // Only the pager's attached children are searched, so an app whose page is not currently
        // laid out yields null.
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = viewPager.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            Object tag = itemView.getTag();
            if (tag == null) {
                continue;
            }

            // The tag is expected to be the page's Integer adapter position, which the adapter
            // maps to an index into items.
            int position = (Integer) tag;
            position = adapter.toRealPosition(position);
            ItemKey itemKey = items.get(position);
            // Pages whose key has an empty extra never match.
            if (!TextUtils.isEmpty(itemKey.extra)
                    && itemKey.extra.equals(Md5Util.md5(BaseApp.getUniqueKey(app)))) {
                return itemView;
            }
        }

        return null;
    }

    /**
     * 刷新有改变的item对应的ad
     * 
     * @param task 传递的下载任务
     * @return boolean
     */
    public final boolean refreshAdItem(DownloadTask task) {
        // Every path returns false. Only the first app with the same signed version as the task's
        // app is handled, and index counts the apps before it and is passed on as the button's
        // position.
        if (apps == null || apps.size() == 0) {
            return false;
        }
        if (task == null) {
            return false;
        }

        App changedApp = task.app;
        int index = 0;
        for (App app : apps) {
            if (!BaseApp.isSameSignedVersion(changedApp, app)) {
                index++;
                continue;
            }
            
            Context context = getContext();
            if (context == null) {
                return false;
            }
            
            View itemView = findItemViewByApp(app);
            if (itemView == null) {
                return false;
            }
            
            bindDownloadStatus(context, app, itemView, index);
            return false;
        }
        return false;
    }

    /**
     * refreshAdItemOrSkip
     * 刷新有改变的item对应的ad
     * @param task (task)
     * @return boolean
     */
    public final boolean refreshAdItemOrSkip(DownloadTask task) {
        // Returns true only when there is no app list, and false whether or not a page was
        // rebound. Unlike refreshAdItem, a missing page does not stop the method before its final
        // return.
        if (apps == null || apps.size() == 0) {
            return true;
        }

        App changedApp = task.app;
        int index = 0;
        for (App app : apps) {
            if (!BaseApp.isSameSignedVersion(changedApp, app)) {
                index++;
                continue;
            }
            Context context = getContext();
            View itemView = findItemViewByApp(app);
            if (itemView != null) {
                bindDownloadStatus(context, app, itemView, index);
            }
            return false;
        }

        return false;
    }
}
