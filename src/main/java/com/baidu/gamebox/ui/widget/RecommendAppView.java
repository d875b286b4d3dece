/*
 * Shows a header block of recommended apps, with one inflated list row per app and at most a given
 * number of rows visible at once. setApps builds the rows and walks the app list circularly,
 * starting from the static rotationIndex. In that walk it hides apps that already have a local
 * record and fills the rest until the slot count is used up. It hides the whole view when nothing
 * is left to show. updateAppStatus and onStateChanged rebind rows later, so both rely on
 * itemHolders and apps staying index-aligned; setApps keeps that true by rebuilding the rows
 * whenever the list size or slot count changes.
 */
package com.baidu.gamebox.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONCdnHeader;

import java.util.ArrayList;

@SuppressLint({"NewApi"})
public class RecommendAppView extends LinearLayout
{
  public static final String TAG = RecommendAppView.class.getSimpleName();
  
  // Set in initView from an inflate call with attachToRoot true, which returns the root, so this
  // is the widget itself; hiding it hides everything.
  ViewGroup headerView;
  protected LayoutInflater inflater;
  private ArrayList<RecommendAppViewHolder> itemHolders;
  private LinearLayout itemsLayout;
  private JSONCdnHeader cdnHeader;
  // Shared by every row icon: memory and disk caching, power-of-two downsampling, and the default
  // app icon shown while loading.
  protected DisplayImageOptions imageOptions =
      new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
          .showStubImage(R.drawable.default_app_icon).build();
  
  private TextView switchAppView;
  
  protected Context context = null;
  // Number of visible slots asked for in the last accepted setApps call; rows are rebuilt when it
  // changes.
  int startPosition = 0;
  // Size of the app list that the current rows were built for.
  private int itemCount = 0;
  // Static, so the start index of the circular fill is shared by every instance; setApps only
  // resets it to 0 when it falls outside the list.
  static int rotationIndex = 0;
  
  ArrayList<App> apps = null;

  public RecommendAppView(Context context, int bannerWidth, int bannerHeight) {
    super(context);
    initView(context);
  }

  public RecommendAppView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initFromAttributes(context);
  }

  public RecommendAppView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initFromAttributes(context);
  }
  
  private void initView(Context context) {
    CommonUtils.getScreenWidth(context);
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    headerView = (ViewGroup) inflater.inflate(R.layout.recommendapp_header,
        this, true);
    itemHolders = new ArrayList<RecommendAppViewHolder>();
    itemsLayout = (LinearLayout) headerView.findViewById(R.id.ly_recomapp_items);

    switchAppView = (TextView) headerView
        .findViewById(R.id.tv_btn_switchapp);
    switchAppView.setOnClickListener(new RecommendAppViewClickListener(this));
  }
  
  private void initFromAttributes(Context context) {
    Resources res = getResources();
    res.getDimensionPixelSize(R.dimen.banner_width);
    res.getDimensionPixelSize(R.dimen.banner_height);
    initView(context);
  }
  
  public final void onStateChanged(int state) {
      // Any state other than 3 redraws the current list with the same slot count; a null or empty
      // list just hides the view again.
      if (3 != state) {
          setApps(apps, startPosition);
      }
  }
  
  public final void updateAppStatus(DownloadTask task) {
    if (task == null || task.app == null) {
      return;
    }
    try {
          String packageName = task.app.getPackageName();
          // update the status of the item belongs to this app
          int itemSize = itemHolders.size();
          // Rows are matched to apps by index, so a list whose size differs from the built rows is
          // skipped until setApps rebuilds them; a null apps list throws here and lands in the
          // catch.
          if (itemSize != apps.size()) {
              return;
          }
          for (int i = 0; i < itemSize; i ++) {
                RecommendAppViewHolder holder = itemHolders.get(i);
                App app = apps.get(i);
                // Package names are compared ignoring case, and every matching row is rebound, not
                // only the first.
                if (app != null && packageName != null && app.getPackageName().compareToIgnoreCase(packageName) == 0 ) {
                    bindItemStatus(holder, app);
                }
          }
      } catch (final Exception e) {
          // status refresh is best-effort
      }
  }
  
  public final void setApps(ArrayList<App> appList, int position) {
    if (headerView != null)  {
      apps = appList;
      // position is the slot count and must lie in 1..size; for example, 5 apps with position 0 or
      // 6 hides the view.
      if (apps == null || apps.size() <= 0 || position <= 0 || position > apps.size()) {
        headerView.setVisibility(View.GONE);
        return;
      }
      
      headerView.setVisibility(View.VISIBLE);
      // Rows are reused only when the slot count and list size are unchanged; otherwise one row is
      // inflated per app, so holder i always belongs to apps.get(i).
      if (itemHolders.size() <= 0 || position != startPosition || apps.size() != itemCount) {
        startPosition = position;
        itemCount = apps.size();
        itemHolders.clear();
        itemsLayout.removeAllViewsInLayout();
        for (int i = 0; i < itemCount; ++i) {
          View itemView = inflater.inflate(R.layout.app_list_item, null);
          itemView.setBackgroundResource(R.drawable.result_list_selector);
          itemsLayout.addView(itemView);
          
          RecommendAppViewHolder holder = new RecommendAppViewHolder(this);
          holder.position = i;
          holder.nameView = (TextView) itemView.findViewById(R.id.rank);
          holder.cornerTagView = (ImageView) itemView.findViewById(R.id.corner_tag);
          holder.iconView = (ImageView) itemView.findViewById(R.id.icon);
          holder.arrowView = (ImageView) itemView.findViewById(R.id.pkg_item_arrow);
          holder.titleView = (TextView) itemView.findViewById(R.id.text0);
          holder.titleView.setCompoundDrawablePadding(CommonUtils.dp2pxWithAppDensity(3.0F));
          holder.countInfoView = (TextView) itemView.findViewById(R.id.text1);
          holder.detailView = (TextView) itemView.findViewById(R.id.text2);
          holder.extraInfoView = (TextView) itemView.findViewById(R.id.text3);
          holder.actionButton = (AppListItemButton) itemView.findViewById(R.id.button);
          holder.rateView = (RateView) itemView.findViewById(R.id.rate);
          holder.topHalfView = itemView.findViewById(R.id.top_half);
          holder.bottomLayout = (FrameLayout) itemView.findViewById(R.id.bottom_half);
          holder.bodyLayout = (LinearLayout) itemView.findViewById(R.id.body);
          // The summary layout goes into each row's bottom frame; introView stays null if that
          // inflation returns nothing.
          View view = inflater.inflate(R.layout.reco_bottom, null);
          if (view != null) {
            holder.bottomLayout.addView(view);
            holder.introView = (TextView) view.findViewById(R.id.reco_intro_text);
          }
          
          holder.packageName = apps.get(i).getPackageName();
          holder.itemView = itemView;
          itemHolders.add(holder);
        }
      }
      
      /**
       * to fill itemview with apps to as many as possible (up to itemCount)
       */
      int availableApps = apps.size();
      // A shorter list can leave rotationIndex past its end, so the walk restarts at 0.
      if (rotationIndex >= availableApps) {
        rotationIndex = 0;
      }
      
      int availablePos = startPosition;
      // Circular walk: i starts at rotationIndex, wraps to 0 after the last index, and stops on
      // reaching rotationIndex again once no slots are left. Example with 5 apps, 3 slots,
      // rotationIndex 0 and no local records: indexes 0, 1 and 2 are shown, 3 and 4 are hidden,
      // then i wraps to 0 with availablePos 0 and the loop ends.
      for (int i = rotationIndex, j = 0; availableApps > 0 && i < availableApps &&
          (availablePos > 0 || i != rotationIndex); ++ i) {
        RecommendAppViewHolder holder = itemHolders.get(i);
        App app = apps.get(i);
        
        // Uses the current app's package, not the one captured when the holder was built.
        if (LocalDbManager.hasAppRecord(app.getPackageName())) {
          holder.itemView.setVisibility(View.GONE);
          ++ j; // count apps hidden because of a local record
        } else if (availablePos <= 0){
          holder.itemView.setVisibility(View.GONE);
        } else if (availablePos > 0) {
          holder.itemView.setVisibility(View.VISIBLE);
          -- availablePos;

          Context context = holder.bodyLayout.getContext();
          bindItemStatus(holder, app);
          
          int tags = app.getTags();
          holder.titleView.setText(app.getName());
          Drawable badge = BadgeDrawableFactory.createBadge(context, tags);
          holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, badge, null);
          String iconUrl = null;
          if (cdnHeader != null) {
            iconUrl = CommonUtils.makeImageUrl(cdnHeader, app.getIconUrl(), CommonUtils.dp2px(context, 54.0F));
          }
          if (TextUtils.isEmpty(iconUrl)) {
              iconUrl = app.getIconUrl();
          }
          if ((tags & 8) != 0) {
              holder.cornerTagView.setImageResource(R.drawable.label_exclusive);
              holder.cornerTagView.setVisibility(View.VISIBLE);
          } else if ((tags & 0x10) != 0) {
              holder.cornerTagView.setImageResource(R.drawable.label_first);
              holder.cornerTagView.setVisibility(View.VISIBLE);
          } else {
              holder.cornerTagView.setVisibility(View.GONE);
          }
          ImageLoader.getInstance().displayImage(iconUrl, holder.iconView, imageOptions, null);
          holder.nameView.getContext();
          holder.nameView.setVisibility(View.GONE);
          String intro = app.getSummary();
          if (TextUtils.isEmpty(intro)) {
            holder.bottomLayout.setVisibility(View.GONE);
          } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.introView.setText(intro);
          }
        }
        
        // Click handlers and the button tag are set on every visited row, hidden ones included, so
        // they always point at the app now at this index.
        holder.bodyLayout.setOnClickListener(new RecommendAppDetailClickListener(this, app));
        holder.actionButton.setTag(app);
        holder.actionButton.setOnClickListener(new RecommendAppInstallClickListener(this, app));
        
        // Every app has a local record, so nothing can be shown and the whole view is hidden.
        if ((availableApps - j) <= 0) {
          headerView.setVisibility(View.GONE);
          return;
        } else {
          // startPosition - availablePos is the number of rows shown; once shown plus locally
          // recorded equals the list size, every app is placed. Example: with 3 apps, 3 slots and
          // app 1 recorded, after index 2 there are 2 shown + 1 hidden = 3, so the walk ends.
          if (startPosition + j - availablePos == availableApps) {
              return;
          }
        }
        
        // Set to -1 so that the loop's ++i wraps back to index 0.
        i = (i == availableApps - 1)?-1:i;
      }
    }
  }
  
  // Rebinds one row's download count, status line and action button from the app's current status;
  // used both on first fill and on each status update.
  private static void bindItemStatus(RecommendAppViewHolder holder, App app) {
    Context context = holder.detailView.getContext();
    int status = AppStatusHelper.getAppStatus(context, app);
    String tmp = CommonUtils.formatCount(context, Integer.valueOf((int)app.getDownloadCount()));
    holder.countInfoView.setText(context.getString(R.string.rank_item_info1, tmp));
    // 11: downloading, 2: paused
    if (status == 11 || status == 2) {
      holder.countInfoView.setVisibility(View.GONE);
      holder.extraInfoView.setVisibility(View.GONE);
      holder.rateView.setVisibility(View.GONE);
      holder.detailView.setTextColor(0xFFFF7200);
      holder.detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      int stringId = 0;
      if (status == 11) {
          stringId = R.string.downloading_prefix;
      } else {
          stringId = R.string.paused_prefix;
      }
      // The progress percent comes from the task that DownloadManager finds for this app.
      holder.detailView.setText(context.getString(stringId, DownloadManager.findTask(app).getProgressPercent()));
     } else {
      // Any other status restores the count and rating views and shows the size, with the version
      // name when present, in the gray 11dp style.
      holder.countInfoView.setVisibility(View.VISIBLE);
      holder.rateView.setVisibility(View.VISIBLE);
      holder.rateView.setRating(app.getRating());
      tmp = CommonUtils.formatFileSize(context, app.getSize());
      if (!TextUtils.isEmpty(app.getVersionName())) {
        tmp = context.getString(R.string.rank_item_info2, app.getVersionName(), tmp);
      } else {
        tmp = context.getString(R.string.rank_item_info2_size_only, tmp);
      }
      holder.detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
      holder.detailView.setTextColor(context.getResources().getColor(R.color.gray_75));
      String ret = "";
      if (TextUtils.isEmpty(ret)) {
          holder.detailView.setText(tmp);
      } else {
          holder.detailView.setText("");
          holder.extraInfoView.setText(tmp);
      }
    }
   	// The action button follows the same status value in both branches.
   	holder.actionButton.updateState(0, status);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    /**
     * IllegalArgumentException from the superclass is ignored
     */
    try {
      return super.onTouchEvent(event);
    } catch (IllegalArgumentException e) {
      // Returning false reports the event as not consumed.
      return false;
    }
  }
  
  @Override
  public boolean onInterceptTouchEvent (MotionEvent event) {
    /**
     * IllegalArgumentException from the superclass is ignored
     */
    try {
        return super.onInterceptTouchEvent(event);
    } catch (IllegalArgumentException e) {
        return false;
    }
    
  }
}
