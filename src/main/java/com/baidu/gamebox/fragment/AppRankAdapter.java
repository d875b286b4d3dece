/*
 * Binds a list of App records to ranked list rows, showing rank number, name, intro, download
 * count, rating, size or download progress, an action button state and an icon. getView recycles
 * rows through an AppViewHolder kept in the view tag, records the holder bound for each package
 * name in holderMap, and hands the download-dependent fields to bindItemDetails. refreshItem later
 * uses that map to rebind only those fields for one row without redrawing the list. setSimpleMode
 * and setCdnHeader affect rows bound after the call, since getView reads both on every bind.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask2;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.RateView;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AppRankAdapter extends BaseAdapter {
  public static final String TAG = AppRankAdapter.class.getSimpleName();
  /**
   * Holds the caller's list itself, so getCount and getItem see later changes made to it.
   */
  private ArrayList<App> apps;
  private LayoutInflater inflater;
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory().cacheOnDisc()
      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
      .showStubImage(R.drawable.default_app_icon).build();
  String pageTag;
  
  private JSONCdnHeader cdnHeader;
  /**
   * Package name to the holder last bound for it; entries are added on every bind in getView, read
   * by refreshItem and never removed.
   */
  private HashMap<String, AppViewHolder> holderMap = new HashMap<String, AppViewHolder>();
  /**
   * 2 selects the full ranked layout; any value other than RANK_MODE_SIMPLE behaves the same way
   * in getView.
   */
  private int rankMode = 2;
  
  final static int RANK_MODE_SIMPLE = 1;
  
  public AppRankAdapter(Context context, ArrayList<App> apps, String tag) {
    this.apps = apps;
    inflater = LayoutInflater.from(context);
    pageTag = tag;
  }
  
  public final void setCdnHeader(JSONCdnHeader header) {
    cdnHeader = header;
  }
  
  public final void setSimpleMode() {
    rankMode = RANK_MODE_SIMPLE;
  }
  
  @Override
  public int getCount() {
    return apps.size();
  }
  
  @Override
  public Object getItem(int position) {
    // Returns null for any position outside 0 to size-1 instead of throwing.
    return position >= 0 && position < apps.size() ? apps.get(position) : null;
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AppViewHolder holder = null;
    // Child views are looked up only for a new row; a recycled row already carries its holder in
    // its tag.
    if (convertView == null) {
      holder = new AppViewHolder(this);
      convertView = inflater.inflate(R.layout.rank_list_item, null);
      holder.nameView = (TextView) convertView.findViewById(R.id.rank);
      holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
      holder.infoView = (TextView) convertView.findViewById(R.id.name);
      holder.downloadButton = (AppListItemButton) convertView.findViewById(R.id.button);
      holder.downloadCountView = (TextView) convertView.findViewById(R.id.more_info1);
      holder.sizeView = (TextView) convertView.findViewById(R.id.more_info2);
      holder.categoryView = (TextView) convertView.findViewById(R.id.rank_reason);
      holder.bottomDivider = convertView.findViewById(R.id.body);
      holder.divider = convertView.findViewById(R.id.rank_top_half);
      holder.rateView = (RateView) convertView.findViewById(R.id.rate);
      holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.intro_view);
      holder.versionView = (TextView) convertView.findViewById(R.id.intro_text);
      convertView.setTag(holder);
    } else {
      holder = (AppViewHolder) convertView.getTag();
    }
    App app = (App) getItem(position);
    Logger.debug(TAG, "getView: put pkgName" + app.getPackageName());
    // Re-registered on every bind so refreshItem finds the row currently showing this package.
    holderMap.put(app.getPackageName(), holder);
    // Listeners and the button tag are replaced on every bind, because a recycled row would
    // otherwise act on the app it showed before.
    holder.bottomDivider.setOnClickListener(new ItemClickListener2(this, app));
    holder.downloadButton.setTag(app);
    holder.downloadButton.setOnClickListener(new AppStatClickListener(this, app));
    
    if (rankMode == RANK_MODE_SIMPLE) {
      holder.divider.setEnabled(false);
      holder.categoryView.setVisibility(View.GONE);
      holder.nameView.setVisibility(View.GONE);
    } else {
      Context context = holder.nameView.getContext();
      holder.nameView.setText(String.valueOf(position + 1));
      // Positions 0 to 2 (ranks 1 to 3) get white text on the ranking background; from position 3
      // on, e.g. rank 4, the number is dark with no background. Both branches set color and
      // background because a recycled row may still carry the other style.
      if (position > 2) {
        holder.nameView.setTextColor(context.getResources().getColor(R.color.black_3a));
        holder.nameView.setBackgroundResource(0);
        holder.categoryView.setVisibility(View.GONE);
      } else {
        holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        holder.nameView.setBackgroundResource(R.drawable.ranking_background);
      }
      //hide all intro_view
      holder.tagContainer.setVisibility(View.GONE);
    }
    
    Context context = holder.categoryView.getContext();
    bindItemDetails(holder, app);
    holder.infoView.setText(app.getName());
    holder.versionView.setText(app.getIntro());
    // The rank reason shows only in full mode, only for the top three positions and only when the
    // app has one: position 2 with a reason shows it, position 3 never does.
    if (TextUtils.isEmpty(app.getRankReason()) || position >= 3 || rankMode == RANK_MODE_SIMPLE) {
      holder.categoryView.setVisibility(View.GONE);
    } else {
      holder.categoryView.setVisibility(View.VISIBLE);
      holder.categoryView.setText(app.getRankReason());
    }
    
    String url = null;
    // The CDN URL requests an icon sized to 54dp in pixels; when no header is set or the built URL
    // is empty, the app's raw icon URL is used instead.
    if (cdnHeader != null) {
      url = Utils.makeImageUrl(cdnHeader, app.getIconUrl(), Utils.dipToPx(context, 54.0F));
    }
    if (TextUtils.isEmpty(url)) {
      url = app.getIconUrl();
    }
    ImageLoader.getInstance().displayImage(url, holder.iconView, imageOptions, null);
    return convertView;
  }
  
  /**
   * Binds only the fields that depend on the app's download action, so it runs both from getView
   * and from refreshItem.
   */
  protected void bindItemDetails(AppViewHolder holder, App app) {
    int buttonState = 0;
    Context context = holder.sizeView.getContext();
    int downloadType = DownloadManager.getDownloadAction(context, app, 2);
    String downloadsCount = Utils.formatCount(context, Integer.valueOf((int) app.getDownloadCount()));
    holder.downloadCountView.setText(context.getString(R.string.rank_item_info1, downloadsCount));
    // Action codes 11 and 2 switch the row to progress display: count and rating hide and the size
    // line shows the download task's percent in larger orange text. Color and text size are set in
    // both branches because a recycled row may still carry the other style.
    if (downloadType != 11 &&
        downloadType != 2) {
      holder.downloadCountView.setVisibility(View.VISIBLE);
      holder.rateView.setVisibility(View.VISIBLE);
      holder.rateView.setRating(app.getRating());
      String totalSize = Utils.formatFileSize(context, app.getSize());
      // set default color and size
      holder.sizeView.setTextColor(context.getResources().getColor(R.color.gray_75));
      holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
      holder.sizeView.setText(context.getString(R.string.rank_item_info2,
          app.getInfoText(), totalSize));
    } else {
      holder.downloadCountView.setVisibility(View.GONE);
      holder.rateView.setVisibility(View.GONE);
      // set strong color and size
      holder.sizeView.setTextColor(0xFFFF7200);
      holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      holder.sizeView.setText(context.getString(R.string.downloading_prefix,
          DownloadManager.getTask(app.getDownloadKey()).getPercent()));
    }
    // map the download action to the button state
    switch (downloadType) {
      case 1:
        break;
      case 2:
        buttonState = 5;
        break;
      case 4:
        buttonState = 10;
        break;
      case 6:
        buttonState = 3;
        break;
      case 7:
        buttonState = 1;
        break;
      case 9:
        buttonState = 4;
        break;
      case 11:
        buttonState = 2;
        break;
      case 12:
        buttonState = 9;
        break;
      case 13:
        buttonState = 11;
        break;
      case 14:
        buttonState = 7;
        break;
      default:
        buttonState = -1;
        break;
    }
    holder.downloadButton.setState(buttonState);
  }

  public final void refreshItem(DownloadTask2 info) {
    // Looks the row up by the task's download key and does nothing if no row was bound under that
    // key; the App is read back from the button tag set in getView.
    String pkgname = info.info.getDownloadKey();
    if (holderMap.containsKey(pkgname)) {
      AppViewHolder holder = holderMap.get(pkgname);
      bindItemDetails(holder, (App)holder.downloadButton.getTag());
    }
  }
}
