/*
 * Abstract list adapter that turns a list of App objects into game rows with icon, title badge,
 * corner label, rank, download and size info, and an action button whose state follows download
 * status. getView builds or reuses a row holder, records it in itemViewMap under the app's package
 * name, wires click listeners, then calls bindItem, which calls bindItemInfo and bindRankView.
 * refreshItem later uses itemViewMap to rebind only the status-dependent part of one row when a
 * download task changes. Subclasses decide framing, rank, update info, category and the optional
 * bottom area through the abstract hooks.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.AppSearchData;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.BadgeDrawableFactory;
import com.baidu.gamebox.ui.widget.RateView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AppListAdapter extends BaseAdapter {
    
    public static final String TAG = AppListAdapter.class.getSimpleName();
    
    /**
     * Backing list for the rows; getCount and getItem read it directly, and setApps swaps it.
     */
    protected ArrayList<App> apps;

    /**
     * Icons are cached in memory and on disk, downsampled by powers of two, and show the default
     * app icon while loading.
     */
    protected DisplayImageOptions imageOptions;
    protected LayoutInflater inflater;
    /**
     * Null until setCdnHeader is called; while it is null, bindItem loads the icon from the app's
     * own URL.
     */
    protected JSONCdnHeader cdnHeader;
    /**
     * Selects which tag strings getPageTag returns.
     */
    protected String pageType;
    
    /**
     * Maps a package name to the holder most recently bound to that app; because rows are
     * recycled, that holder may since show a different app, which is why refreshItem reads the app
     * from the button tag.
     */
    protected HashMap<String, AppListItemHolder> itemViewMap = new HashMap<String, AppListItemHolder>();
    
    public AppListAdapter(Context context, ArrayList<App> apps, String pageType) {
        super();
        imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showStubImage(R.drawable.default_app_icon)
            .build();
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
        this.pageType = pageType;
    }

    public final void setCdnHeader(JSONCdnHeader cdnHeader) {
        this.cdnHeader = cdnHeader;
    }
    
    /**
     * Returns true when a row has been bound for the task's package, after rebinding that row's
     * status, count and button; packages never shown return false, so callers can skip a redraw.
     */
    public final boolean refreshItem(DownloadTask task) {
        boolean result = false;
        String pkgName = task.app.getPackageName();
        if (itemViewMap.containsKey(pkgName)) {
            result = true;
            AppListItemHolder holder = itemViewMap.get(pkgName);
            // getView sets this tag to the app the row currently shows, so the holder is rebound
            // with that app rather than necessarily task.app.
            App app = (App)holder.actionButton.getTag();
            bindItemInfo(holder, app);
        }
        return result;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return (position >= 0 && position < apps.size() ? apps.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppListItemHolder holder = null;
        View view = null;
        // A new row gets a fresh holder stored as the view tag; recycled rows reuse it, so the
        // findViewById lookups below run once per row.
        if (convertView == null) {
            holder = new AppListItemHolder(this);
            // Framed rows wrap the item layout in a transparent FrameLayout padded 7dp left and
            // right and 3dp top and bottom, with the selector on the inner item.
            if (showFrame()) {
                view = new FrameLayout(inflater.getContext());
                
                int padR = CommonUtils.dp2pxWithAppDensity(7f);
                int padT = CommonUtils.dp2pxWithAppDensity(3f);
                view.setPadding(padR, padT, padR, padT);
                
                View child = inflater.inflate(R.layout.app_list_item, null);
                child.setBackgroundResource(R.drawable.result_list_selector);
                ((FrameLayout)view).addView(child);
                view.setBackgroundColor(Color.TRANSPARENT);
            } else {
                view = inflater.inflate(R.layout.app_list_item, null);
                view.setBackgroundResource(R.drawable.rank_list_single_selector);
            }
            
            holder.rankView = (TextView)view.findViewById(R.id.rank);
            holder.cornerTagView = (ImageView)view.findViewById(R.id.corner_tag);
            holder.iconView = (ImageView)view.findViewById(R.id.icon);
            holder.arrowView = (ImageView)view.findViewById(R.id.pkg_item_arrow); 
            holder.titleView = (TextView)view.findViewById(R.id.text0);
            holder.titleView.setCompoundDrawablePadding(
                    CommonUtils.dp2pxWithAppDensity(3.0f));
            holder.downloadCountView = (TextView)view.findViewById(R.id.text1);
            holder.infoView = (TextView)view.findViewById(R.id.text2);
            holder.extraInfoView = (TextView)view.findViewById(R.id.text3);
            holder.actionButton = (AppListItemButton)view.findViewById(R.id.button);
            holder.rateView = (RateView)view.findViewById(R.id.rate);
            holder.topHalf = view.findViewById(R.id.top_half);
            holder.bottomHalf = (FrameLayout)view.findViewById(R.id.bottom_half);
            holder.bodyLayout = (LinearLayout)view.findViewById(R.id.body);
            
            // The bottom view is added once per new row; if it is null, bottomTextView stays null
            // and getBottomText must then return empty text, since bindItem writes to it
            // otherwise.
            View bottomView = createBottomView();
            if (bottomView != null) {
                holder.bottomHalf.addView(bottomView);
                holder.bottomTextView = (TextView)bottomView.findViewById(getBottomTextId());
            }
            
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AppListItemHolder)view.getTag();
        }
        App app = (App)getItem(position);
        // Recorded on every bind so refreshItem can find the row for this package.
        itemViewMap.put(app.getPackageName(), holder);

        // Listeners are recreated on every bind so they capture the current app and position of a
        // recycled row.
        holder.bodyLayout.setOnClickListener(new ItemClickListener(this, app, position));
        holder.actionButton.setTag(app);
        holder.actionButton.setOnClickListener(new AppItemClickListener2(this, position, app));
        
        bindItem(holder, app, position);
        
        return view;
    }

    /**
     * Maps pageType and the flag to a tag string; for example "pageRankhot" with true gives "rmxz"
     * and with false "remen", and any other page type gives null.
     */
    protected final String getPageTag(boolean recentOrHot) {
        String pageTag = null;
        if (TextUtils.equals(pageType, "pageRecommend")) {
            pageTag = recentOrHot ? "tuijianw" : "tjxz";
        } else if (TextUtils.equals(pageType, "pageRankhot")) {
            pageTag = recentOrHot ? "rmxz" : "remen";
        } else if (TextUtils.equals(pageType, "pageRanknew")) {
            pageTag = recentOrHot ? "zxxz" : "zuixin";
        }
        return pageTag;
    }
    
    /**
     * Binds the whole row: status-dependent info first, then title with a badge built from the app
     * flags, icon, corner label, rank and bottom text.
     */
    protected void bindItem(AppListItemHolder holder, App app, int position) {
        Context context = holder.bodyLayout.getContext();
        bindItemInfo(holder, app);
        
        int flags = app.getFlags();
        holder.titleView.setText(app.getName());
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, BadgeDrawableFactory.createBadge(context, flags), null);

        String iconUrl = null;
        if (cdnHeader != null) {
            // Requests an icon URL sized to 54dp in pixels; an empty result falls back to the raw
            // icon URL below.
            iconUrl = CommonUtils.makeImageUrl(cdnHeader, app.getIconUrl(),
                    CommonUtils.dp2px(context, 54.0f));
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = app.getIconUrl();
        }
        
        // Bit 8 is tested before 0x10, so an app with both bits set shows the exclusive label.
        if ((flags & 8) != 0) {
            holder.cornerTagView.setImageResource(R.drawable.label_exclusive);
            holder.cornerTagView.setVisibility(View.VISIBLE);
        } else if ((flags & 0x10) != 0) {
            holder.cornerTagView.setImageResource(R.drawable.label_first);
            holder.cornerTagView.setVisibility(View.VISIBLE);
        } else {
            holder.cornerTagView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(iconUrl, holder.iconView, imageOptions, null);
        
        bindRankView(position, holder);
        
        // Null or empty bottom text hides the whole bottom area.
        String bottomText = getBottomText(position);
        if (TextUtils.isEmpty(bottomText)) {
            holder.bottomHalf.setVisibility(View.GONE);
        } else {
            holder.bottomHalf.setVisibility(View.VISIBLE);
            holder.bottomTextView.setText(bottomText);
        }
    }
    
    /**
     * Rebinds only the parts that depend on download status, which is why refreshItem can call it
     * on its own.
     */
    protected final void bindItemInfo(AppListItemHolder holder, App app) {
        Context context = holder.infoView.getContext();
        int status = AppStatusHelper.getAppStatus(context, app);
        String countText = CommonUtils.formatCount(
                context, Integer.valueOf((int)app.getDownloadCount()));
        holder.downloadCountView.setText(context.getString(R.string.rank_item_info1, countText));
        // 11: downloading, 2: paused
        if (status != 11 && status != 2) {
            holder.downloadCountView.setVisibility(View.VISIBLE);
            holder.extraInfoView.setVisibility(showUpdateInfo() ? View.VISIBLE : View.GONE);
            holder.rateView.setVisibility(View.VISIBLE);
            holder.rateView.setRating(app.getRating());
            
            // Version text is built only when showUpdateInfo is true; an AppSearchData also gets
            // its update time appended after " | ".
            String versionInfo = "";
            if (showUpdateInfo()) {
                versionInfo = context.getString(R.string.version_format, app.getVersionName());
                if (app instanceof AppSearchData) {
                    versionInfo += " | ";
                    versionInfo += context.getString(
                            R.string.update_time_format,
                            ((AppSearchData)app).getUpdateTime());
                }
            }
            String fileSize = CommonUtils.formatFileSize(context, app.getSize());
            String str2 = null;
            // The category appears beside the size only when showPackageName is true and the
            // category is non-empty; otherwise only the size is shown.
            if (showPackageName() && !TextUtils.isEmpty(app.getCategory())) {
                str2 = context.getString(R.string.rank_item_info2, app.getCategory(), fileSize);
            } else { 
                str2 = context.getString(R.string.rank_item_info2_size_only, fileSize);
            }
            
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; resetting size and color here undoes the
            // orange 13dp style a recycled row may carry from the downloading branch.
            holder.infoView.setTextSize(1, 11.0f);
            holder.infoView.setTextColor(context.getResources().getColor(R.color.gray_75));
            // Without version text the size line goes in infoView; with it, the version goes in
            // infoView and the size line moves to extraInfoView.
            if (TextUtils.isEmpty(versionInfo)) {
                holder.infoView.setText(str2);
            } else {
                holder.infoView.setText(versionInfo);
                holder.extraInfoView.setText(str2);
            }
        } else {
            holder.downloadCountView.setVisibility(View.GONE);
            holder.extraInfoView.setVisibility(View.GONE);
            holder.rateView.setVisibility(View.GONE);
            holder.infoView.setTextColor(0xffff7200);
            holder.infoView.setTextSize(1, 13.0f);
            
            // Shows the progress percent of this app's task in orange 13dp text; findTask's result
            // is used directly, so a task must exist for a downloading or paused app.
            int resId = (status == 11 ? 
                    R.string.downloading_prefix : R.string.paused_prefix);
            holder.infoView.setText(context.getString(resId, 
                    DownloadManager.findTask(app).getProgressPercent()));
        }
        
        // The button state follows the same status value as the text above, so both stay in step.
        holder.actionButton.updateState(0, status);
    }
    
    /**
     * The old list is cleared before it is replaced, unless it is the list passed in. Callers must
     * call notifyDataSetChanged themselves.
     */
    public final void setApps(ArrayList<App> apps) {
        // Clearing changes the previous list in place, so anyone else still holding it sees it
        // emptied.
        if (this.apps != null && this.apps != apps) {
            this.apps.clear();
        }
        this.apps = apps;
    }

    /**
     * Shows the one-based rank when showRank is true; for example position 0 shows "1" in white on
     * the ranking background, position 3 shows "4" in dark text with no background, and position
     * 99 shows "100" at 10dp instead of 11dp.
     */
    protected final void bindRankView(int position, AppListItemHolder holder) {
        Context context = holder.rankView.getContext();
        if (showRank()) {
            holder.rankView.setVisibility(View.VISIBLE);
            if (position + 1 > 99) {
                holder.rankView.setTextSize(1, 10.0f);
            } else {
                holder.rankView.setTextSize(1, 11.0f);
            }
            holder.rankView.setText(String.valueOf(1 + position));
            if (position + 1 > 3) {
                holder.rankView.setTextColor(context.getResources().getColor(R.color.black_3a));
                holder.rankView.setBackgroundResource(0);
            } else {
                holder.rankView.setTextColor(context.getResources().getColor(R.color.white));
                holder.rankView.setBackgroundResource(R.drawable.ranking_background);
            }
        } else {
            holder.rankView.setVisibility(View.GONE);
        }
    }
    
    /**
     * getView calls showFrame and createBottomView for new rows, bindItem calls getBottomText,
     * bindRankView calls showRank, and bindItemInfo calls showUpdateInfo and showPackageName;
     * getBottomTextId names the TextView looked up inside the bottom view.
     */
    protected abstract boolean showUpdateInfo();
    protected abstract boolean showRank();
    protected abstract boolean showFrame();
    protected abstract boolean showPackageName();
    protected abstract View createBottomView();
    protected abstract String getBottomText(int position);
    protected abstract int getBottomTextId();
    
}
