/*
 * Backs a sectioned list of installed games (LocalApp) and download tasks (DownloadTask).
 * getSectionKey sorts each item into an update, installed or not-installed section. getItemView
 * builds the rows, and getSectionHeaderView builds the section headers. Row views are recycled
 * between the two row layouts according to the viewType stored in their AppViewHolder tag. Each
 * bind records holder→item and key→item in two maps, which refreshDownloadItem reads to decide
 * whether a download change touches a bound row. Status codes from the local cache,
 * AppStatusHelper or the download record go through bindStatus, updateProgress and the switch at
 * the end of getItemView to choose texts, colors and which views are visible. setExpandedItem must
 * be called before the list rebinds for the chosen row to open.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStatus;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.MyProgressBar;
import com.baidu.gamebox.ui.widget.RateView;
import com.baidu.gamebox.ui.widget.SectionedListAdapter;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;
import com.baidu.gamebox.listener.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.Collator;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地页面列表ListAdapter.
 */
public class LocalAppListAdapter extends SectionedListAdapter {

    static final String TAG = LocalAppListAdapter.class.getSimpleName();

    static final Collator COLLATOR = Collator.getInstance();

    /**
     * Built once from the constructor context; inflates both row layouts and both header layouts.
     */
    private LayoutInflater inflater;

    /**
     * Color for update text: the new-version line, the status texts for update rows and the
     * colored counts in section headers.
     */
    private int updateTextColor;

    /**
     * Size-text color for installed rows without an update. It is set in getItemView, because
     * bindStatus case 6 does not set a color itself.
     */
    private int moreInfoColor;
    /**
     * Last row view passed to expandItem, returned by getExpandedView. collapseItem is static and
     * never clears it, so it can point at a row that has since been collapsed or recycled.
     */
    private View expandedView;

    /**
     * updateCounts dismisses this dialog and resets the field to null, so calling updateCounts
     * again does nothing.
     */
    SingleInstanceDialog popupWindow = null;
    /**
     * Records the item each holder was last bound to. Holders are recycled, so an entry is
     * overwritten on every rebind and means "last bound", not "currently on screen".
     */
    private final HashMap<AppViewHolder, ItemTyped> holdersByItem =
            new HashMap<AppViewHolder, ItemTyped>();
    /**
     * Item per key, filled in getItemView. LocalApp rows are keyed by getPackageId(), download
     * rows by package name. The shown code only adds or overwrites entries and never removes them.
     */
    private final HashMap<String, ItemTyped> itemsByPackage =
            new HashMap<String, ItemTyped>();
    /**
     * Used only for download-row icons, after a memory-cache miss. The image is cached in memory
     * and on disk, subsampled by powers of two, and shows the default app icon while loading.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showStubImage(R.drawable.default_app_icon)
            .build();

    /**
     * Compared with equals against getItem(position) on every bind; the row holding the equal item
     * is expanded and every other row is collapsed.
     */
    private Object expandedItem = null;

    /**
     * 当前选中的应用.
     */
    LocalApp selectedApp = null;

    /**
     * Set together with selectedApp by manageApp and returned by getSelectedItem. clearSelectedApp
     * does not reset it.
     */
    ItemTyped selectedItem = null;

    ItemMarker listener = new OwnedMarker(this);

    /**
     * 实例化.
     *
     * @param context context
     */
    public LocalAppListAdapter(final Context context) {
        // The context field used throughout this class is inherited; the superclass also receives
        // a SectionComparator built from the same context.
        super(context, new SectionComparator(context));
        inflater = LayoutInflater.from(context);
        updateTextColor = context.getResources().getColor(R.color.item_undate_text_color);
        moreInfoColor = context.getResources().getColor(R.color.app_list_item_moreinfo_color);
    }

    /**
     * 记录选中的应用并对其执行操作，操作后应用已不在本机时从列表中移除.
     *
     * @param activity activity
     * @param app 选中的应用
     */
    void manageApp(final Activity activity, final LocalApp app) {
        // Both fields point at the same app, so getSelectedItem returns it even after
        // clearSelectedApp clears selectedApp.
        selectedApp = app;
        selectedItem = app;
        // Every status, 18 (restoring) and -1000 (no cache entry) included, asks to uninstall.
        AppManager.confirmUninstall(activity, app.getPackageName());
        // Checked right after confirmUninstall returns. The row is dropped only if the package is
        // reported as not installed at that moment; otherwise the list is left unchanged.
        if (!AppManager.isInstalled(app.getPackageName())) {
            removeItem(app);
            // Redraws the list so the removed row disappears and section sizes are recounted.
            notifyDataSetChanged();
        }
    }

    /**
     * 关闭弹出的对话框.
     */
    public final void updateCounts() {
        // The null check makes repeated calls harmless.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 设置展开的item，当下载或更新状态变化时，刷新界面后需要展开的item.
     *
     * @param expandedItem 展开的item对象，目前为LocalApp或DownloadTask
     */
    public final void setExpandedItem(Object expandedItem) {
        this.expandedItem = expandedItem;
    }

    /**
     * 获取展开item的View.
     *
     * @return 展开item的View
     */
    public final View getExpandedView() {
        return expandedView;
    }

    /**
     * 展开view.
     *
     * @param view 底下部分view
     * @param position position
     */
    public final void expandItem(final View view,
            final int position) {

        getItem(position);
        // The view must contain a layout_popup_bottom child; unlike collapseItem, this path does
        // not check for null.
        LinearLayout bottomView = (LinearLayout) view.findViewById(R.id.layout_popup_bottom);
        bottomView.setVisibility(View.VISIBLE);

        // Remembered for getExpandedView. The arrow below flips to the up icon, and collapseItem
        // flips it back to the down icon.
        expandedView = view;
        ImageView roateView = (ImageView) view.findViewById(R.id.pkg_item_arrow);
        if (roateView != null) {
            roateView.setImageResource(R.drawable.arrow_icon_up);
        }
    }

    /**
     * Static and null-safe for both children, so it can be applied to any row view, whether or not
     * it has the popup panel or the arrow.
     */
    public static void collapseItem(final View view) {
        LinearLayout bottomView = (LinearLayout) view.findViewById(R.id.layout_popup_bottom);
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
        ImageView roateView = (ImageView) view.findViewById(R.id.pkg_item_arrow);
        if (roateView != null) {
            roateView.setImageResource(R.drawable.arrow_icon_down);
        }
    }

    /**
     * 更新进度条的显示.
     *
     * @param holder 需要显示进度条的View的holder
     * @param totalSize app文件大小
     * @param bytesSoFar 当前应用已下载字节数
     * @param status  应用目前的下载状态标识
     */
    private void updateProgress(final AppViewHolder holder, final long totalSize,
            final long bytesSoFar, final int status) {
        // A null holder makes the whole method a no-op.
        if (null != holder) {
            holder.separator.setVisibility(View.VISIBLE);
            int percent;
            if (totalSize > 0) {
                // Computed in float and truncated. For example, 512 of 2048 bytes gives 25, and
                // 999 of 1000 gives 99.9, which becomes 99.
                percent = (int) (bytesSoFar * 100f / totalSize);
                holder.progressBar.setIndeterminate(false);
                holder.progressBar.setProgress(percent);
                holder.progressBar.setMax(100);

            } else {
                // An unknown or zero total shows 0% with a determinate bar, and the byte-count
                // text below is skipped.
                percent = 0;
                holder.progressBar.setProgress(0);
                holder.progressBar.setIndeterminate(false);
            }
            // speedTxt is still empty when tested, so the label is always the bare percentage, for
            // example "25%".
            String speedTxt = "";
            if (TextUtils.isEmpty(speedTxt)) {
                speedTxt = percent + "%";
            } else {
                speedTxt = " / " + percent + "%";
            }
            // Categories 1 and 4 draw a green bar, and 2 and 3 draw a yellow bar, all with the
            // percentage shown. -1 hides and clears the label. Any other category leaves the label
            // and bar drawable as the recycled view last had them.
            int statusCategory = DownloadManager.statusToCategory(status);
            if (statusCategory == 1) {
                holder.speedView.setVisibility(View.VISIBLE);
                holder.speedView.setText(speedTxt);
                holder.progressBar.setProgressResource(R.drawable.progress_green);
            } else if (statusCategory == 4) {
                holder.speedView.setVisibility(View.VISIBLE);
                holder.progressBar.setProgressResource(R.drawable.progress_green);
                holder.speedView.setText(speedTxt);

            } else if (statusCategory == 3) {
                holder.speedView.setText(speedTxt);
                holder.speedView.setVisibility(View.VISIBLE);
                holder.progressBar.setProgressResource(R.drawable.progress_yellow);
            } else if (statusCategory == 2) {
                holder.speedView.setVisibility(View.VISIBLE);
                holder.speedView.setText(speedTxt);
                holder.progressBar.setProgressResource(R.drawable.progress_yellow);
            } else if (statusCategory == -1) {
                holder.speedView.setVisibility(View.GONE);
                holder.speedView.setText("");
            }
            StringBuilder sb = new StringBuilder();
            if (totalSize > 0) {
                sb.append(CommonUtils.formatSizeCompact(context, bytesSoFar)).append("/")
                        .append(CommonUtils.formatSizeCompact(context, totalSize));
            }
            // The byte count sits next to this view, so it is made visible even when totalSize is
            // zero.
            holder.percentView.setVisibility(View.VISIBLE);

            // Forces a re-layout and redraw of the whole row, so the changed visibilities and bar
            // drawable take effect at once.
            if (null != holder.popupView) {
                holder.popupView.requestLayout();
                holder.popupView.invalidate();
            }
        }
    }

    /**
     * 状态转换.
     *
     * @param app 当前应用
     * @return 应用当前状态
     */
    static int getAppStatus(final LocalApp app) {
        // -1000 is returned when there is no cache map or no entry for the app's package id.
        // Otherwise the entry's stored state is returned, for example 17 or 18, which callers keep
        // instead of recomputing.
        int status = -1000;
        Map<String, LocalGameEntry> map = LocalDbManager.getUserAppCache();
        if (map != null) {
            LocalGameEntry ie = map.get(app.getPackageId());
            if (ie != null) {
                status = ie.getState();
            }
        }
        return status;
    }

    // 绑定状态对应的文案、按钮、事件等.
    private void bindStatus(final AppViewHolder holder, final int status, final DownloadTask tmpTask,
            final LocalApp localApp) {
        // A null holder makes the whole method a no-op. localApp must be non-null because it is
        // dereferenced at once.
        if (null != holder) {
            // May be null when no newer version is known; cases 7 and 9 and the rating branch
            // below handle that.
            BaseApp app = localApp.getLatestApp();
            int sta = status;
            // Without a download task, any status other than 17 or 18 is replaced: 6 normally, or
            // 7 when the app has an update it has not ignored. So statuses 2, 11 and 12 can only come
            // through with a non-null tmpTask, and only then can those cases call
            // tmpTask.getProgressPercent().
            if (tmpTask == null && sta != 17 && sta != 18) {
                sta = 6;
                if (app != null && localApp.hasUpdate(context)) {
                    sta = 7;
                }
            }
            if (null != holder) {
                // Reset to 11dip on every bind, because cases 2, 4, 11 and 12 raise it to 12dip
                // and a recycled view would otherwise keep the larger size.
                if (null != holder.sizeView) {
                    holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
                }
            }
            switch (sta) {
                // Paused: hides rating and version and fills the paused_prefix template with the
                // task's percent. The text color is the fixed value -36352.
                case 2: { // 暂停.
                    holder.rateView.setVisibility(View.GONE);
                    holder.versionView.setVisibility(View.GONE);
                    holder.sizeView.setTextColor(-36352);
                    holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    holder.sizeView
                            .setText(context.getString(R.string.paused_prefix, tmpTask.getProgressPercent()));
                }
                break;
                // Retry: same layout as paused, but with the fixed status_retry text instead of a
                // percentage.
                case 4: { // 重试
                    holder.rateView.setVisibility(View.GONE);
                    holder.versionView.setVisibility(View.GONE);
                    holder.sizeView.setTextColor(-36352);
                    holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    holder.sizeView.setText(context.getString(R.string.status_retry));
                }
                break;
                // Installed with no update: shows the local version name and compact size through
                // the local_app_local_version format. It keeps whatever text color the caller set.
                case 6: {
                    holder.menuView.setVisibility(View.GONE);
                    holder.rateView.setVisibility(View.VISIBLE);
                    holder.versionView.setVisibility(View.GONE);
                    holder.sizeView.setText(
                            String.format(context.getResources().getString(R.string.local_app_local_version),
                                    localApp.getVersionName(), CommonUtils.formatSizeCompact(context, localApp.getSize())));
                }
                break;
                // Update available: the version line shows the current version, the size line
                // shows the new version with the size in updateTextColor, and the size text is
                // also colored with updateTextColor.
                case 7: {
                    holder.menuView.setVisibility(View.GONE);
                    holder.rateView.setVisibility(View.GONE);
                    holder.versionView.setVisibility(View.VISIBLE);
                    setCurrentVersionText(holder.versionView, app, localApp);
                    setNewVersionText(holder.sizeView, app);
                    holder.sizeView.setTextColor(updateTextColor);
                }
                break;
                // Same two texts as case 7, but the visibility of versionView and the size-text
                // color stay as the caller left them.
                case 9: {
                    holder.menuView.setVisibility(View.GONE);
                    holder.rateView.setVisibility(View.GONE);
                    setCurrentVersionText(holder.versionView, app, localApp);
                    setNewVersionText(holder.sizeView, app);
                }
                break;
                // Cases 11 and 12 render identically: the downloading_prefix template filled with
                // the task's percent, in the same fixed color and size as paused.
                case 11: { // 下载中.
                    holder.rateView.setVisibility(View.GONE);
                    holder.versionView.setVisibility(View.GONE);
                    holder.sizeView.setTextColor(-36352);
                    holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    holder.sizeView
                            .setText(context.getString(R.string.downloading_prefix, tmpTask.getProgressPercent()));
                }
                break;
                case 12: { // 下载中.
                    holder.rateView.setVisibility(View.GONE);
                    holder.versionView.setVisibility(View.GONE);
                    holder.sizeView.setTextColor(-36352);
                    holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    holder.sizeView
                            .setText(context.getString(R.string.downloading_prefix, tmpTask.getProgressPercent()));
                }
                break;
                // Leaves every view as the caller configured it; only the button state below is
                // updated.
                case 14: {
                }
                break;
                // Reached by 17, 18 and any other unlisted status that survives the replacement
                // above. It renders like case 6.
                default: {
                    holder.menuView.setVisibility(View.GONE);
                    holder.rateView.setVisibility(View.VISIBLE);
                    holder.versionView.setVisibility(View.GONE);
                    holder.sizeView.setText(
                            String.format(context.getResources().getString(R.string.local_app_local_version),
                                    localApp.getVersionName(), CommonUtils.formatSizeCompact(context, localApp.getSize())));
                }
                break;
            }
            // The button receives the resolved status, so 2, 11 and 12 reach it only when a
            // download task exists.
            holder.primaryButton.updateState(1, sta);
            // An App as the latest version supplies the rating. Otherwise a status code other than
            // -1 is shown as the rating, and -1 hides the rating view.
            if (null != app && app instanceof App) {
                holder.rateView.setRating(((App) app).getRating());
            } else {
                if (localApp.getStatusCode() != -1) {
                    holder.rateView.setRating(localApp.getStatusCode());
                } else {
                    holder.rateView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected final String getSectionKey(final Object object) {
        String res;
        ItemTyped item = (ItemTyped) object;
        if (item.getItemType() == 2) {
            // Type 2 is assumed to be a LocalApp. The cast throws if another class reports type 2.
            LocalApp localApp = (LocalApp) item;
            if (localApp.getLatestApp() != null && localApp.isUpdateAvailable()) {
                res = context.getString(R.string.local_list_section_update);
            } else {
                res = context.getString(R.string.local_game);
            }
        } else if (item.getItemType() == 1) {
            res = context.getString(R.string.local_game_not_installed);
        } else {
            res = context.getString(R.string.local_game);
        }
        return res;
    }

    /**
     * 下载任务刷新.
     *
     * @param task DownloadTask
     * @return 是否刷新成功
     */
    public final boolean refreshDownloadItem(final DownloadTask task) {
        boolean ret = false;
        // The package name of the task is looked up in itemsByPackage, which getItemView fills
        // keyed by getPackageId() for installed games and by package name for download rows. The
        // method returns true only when some currently bound holder
        // shows an item with the same key. It then refreshes the whole list rather than that one
        // row.
        ItemTyped ig = itemsByPackage.get(task.app.getPackageName());
        Object holderObj = null;
        if (null != ig) {
            // Linear scan over all bound holders that stops at the first match. The key depends
            // only on ig, so every iteration compares against the same value.
            for (Map.Entry<AppViewHolder, ItemTyped> e : holdersByItem
                    .entrySet()) {
                String key = "";
                if (ig instanceof LocalApp) {
                    key = ((LocalApp) ig).getPackageId();
                } else if (ig instanceof DownloadTask) {
                    key = ((DownloadTask) ig).app.getPackageName();
                }
                Object obj = e.getValue();
                if (obj instanceof LocalApp) {
                    if (((LocalApp) obj).getPackageId().equals(key)) {
                        holderObj = e.getKey();
                        break;
                    }
                } else if (obj instanceof DownloadTask) {
                    if (((DownloadTask) obj).app.getPackageName().equals(key)) {
                        holderObj = e.getKey();
                        break;
                    }
                }
            }
        }
        // A match rebinds every visible row through getItemView, which re-reads task states.
        if (null != holderObj) {
            notifyDataSetChanged();
            ret = true;
        }
        return ret;
    }

    @Override
    protected final View getItemView(final int position, View convertView, final ViewGroup parent) {
        Object object = getItemAt(position);
        ItemTyped item = (ItemTyped) object;
        if (item instanceof LocalApp) {
            final LocalApp game = (LocalApp) item;
            AppViewHolder holder;
            // A new view is inflated when there is nothing to recycle or the recycled view is a
            // download row (viewType 1). Layouts are never mixed. Every convertView must carry an
            // AppViewHolder tag.
            if (convertView == null || ((AppViewHolder) convertView.getTag()).viewType == 1) {
                holder = new AppViewHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.localapp_list_item, null);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.app_icon);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.app_name);
                holder.primaryButton = (AppListItemButton) convertView
                        .findViewById(R.id.button);
                holder.actionButton = (AppListItemButton) convertView
                        .findViewById(R.id.button_appfeedback);
                // 更多信息
                holder.sizeView = (TextView) convertView
                        .findViewById(R.id.more_info);
                holder.versionView = (TextView) convertView
                        .findViewById(R.id.middle_text);
                holder.divider = (View) convertView.findViewById(R.id.body);
                holder.ratingContainer = (View) convertView
                        .findViewById(R.id.pkg_item_layout_top);
                holder.rateView = (RateView) convertView.findViewById(R.id.rate);
                holder.expandView = (View) convertView
                        .findViewById(R.id.layout_popup_bottom);
                holder.menuView = (View) convertView
                        .findViewById(R.id.update_info_include);
                holder.contentLayoutView = (View) convertView.findViewById(R.id.btn_delete_apk);
                holder.bottomView = (View) convertView.findViewById(R.id.btn_apk_update_ignore);
                holder.actionView = (View) convertView.findViewById(R.id.pkg_item_arrow);
                // Marks this as the local-app layout, so the DownloadTask branch, which tests for
                // 2, will not reuse it.
                holder.viewType = 2;
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }
            AppViewHolder popupHolder;
            // This is the same holder as above in both branches, because the new holder was set as
            // the tag before this line.
            popupHolder = (AppViewHolder) convertView.getTag();
            popupHolder.popupView = convertView;
            // Registers the row so refreshDownloadItem can find it. Rebinding a recycled holder
            // replaces its previous item.
            holdersByItem.put(popupHolder, game);
            itemsByPackage.put(game.getPackageId(), game);
            // One instance serves both the body view and the whole row (set below), with the
            // position captured at bind time.
            DownloadDetailListener downloadDetailListener = new DownloadDetailListener(this, game, popupHolder, position);
            // popup menu
            popupHolder.divider.setOnClickListener(downloadDetailListener);
            popupHolder.contentLayoutView.setOnClickListener(new UninstallListener(this, popupHolder, game));
            popupHolder.bottomView.setOnClickListener(new IgnoreUpdateListener(this, popupHolder, game));
            // The feedback button gets the fixed state (5, -1) regardless of the app's status.
            popupHolder.actionButton.updateState(5, -1);
            popupHolder.actionButton.setOnClickListener(new FeedbackClickListener2(this, game));


            // Recycled views may still be expanded from another row, so each bind explicitly
            // expands or collapses. Rows without an update are collapsed again below in any case.
            if (expandedItem != null && expandedItem.equals(getItem(position))) {
                expandItem(convertView, position);
            } else {
                collapseItem(convertView);
            }

            popupHolder.popupView = convertView;
            // Absolute ListView position including header views. The parent must be a ListView or
            // the cast throws.
            popupHolder.position = ((ListView) parent).getHeaderViewsCount() + position;
            convertView.setClickable(true);
            convertView.setOnClickListener(downloadDetailListener);

            BaseApp gv = game.getLatestApp();
            String packageId = game.getPackageId();
            // Installed icons are looked up by package id with the application-wide image options,
            // not this adapter's displayOptions.
            String uri = GameBoxApplication.iconUri(packageId);
            ImageLoader.getInstance().displayImage(uri, popupHolder.iconView, GameBoxApplication.imageOptions);
            // Falls back from the display-name text to the label, then to the app label, whenever
            // the previous one is empty.
            String displayName = game.getDisplayNameText().toString();
            if (TextUtils.isEmpty(displayName)) {
                displayName = game.getLabel();
                if (TextUtils.isEmpty(displayName)) {
                    displayName = game.getAppLabel();
                }
            }
            popupHolder.nameView.setText(displayName);


            // No update: the row is forced collapsed and its arrow hidden, so such rows never show
            // the popup panel even when they match expandedItem.
            if (!game.isUpdateAvailable()) {
                collapseItem(popupHolder.popupView);
                popupHolder.menuView.setVisibility(View.GONE);
                popupHolder.versionView.setVisibility(View.GONE);
                // The rating rules are the same as at the end of bindStatus, which runs again
                // below and repeats this choice.
                if (gv == null) {
                    if (game.getStatusCode() != -1) {
                        popupHolder.rateView.setVisibility(View.VISIBLE);
                        popupHolder.rateView.setRating(game.getStatusCode());
                    } else {
                        popupHolder.rateView.setVisibility(View.GONE);
                    }
                } else if (gv instanceof App) {
                    popupHolder.rateView.setVisibility(View.VISIBLE);
                    popupHolder.rateView.setRating(((App) gv).getRating());
                }
                popupHolder.sizeView.setTextColor(moreInfoColor);

                popupHolder.sizeView.setText(
                        String.format(context.getResources().getString(R.string.local_app_local_version),
                                game.getVersionName(), CommonUtils.formatSizeCompact(context, game.getSize())));
                popupHolder.actionView.setVisibility(View.GONE);

                // Without an update, any status other than 17 or 18 becomes 6.
                int status = getAppStatus(game);
                if (status != 17 && status != 18) {
                    status = 6;
                }
                // With a null task, bindStatus ends in case 6 or, for 17 and 18, the default case.
                // Both rewrite the same size text set just above.
                bindStatus(popupHolder, status, null, game);

            } else {
                // In this branch the latest app must be an App; a different BaseApp would make
                // this cast throw.
                App app = (App) game.getLatestApp();

                popupHolder.actionView.setVisibility(View.VISIBLE);
                // 判断当前是否正在升级
                DownloadTask task = DownloadManager.findTask(app);
                // Both branches set the same views and differ only in the task passed to
                // bindStatus. A found task lets statuses 2, 11 and 12 show download progress text;
                // without one, bindStatus reduces the status to 6 or 7.
                if (null == task) {
                    popupHolder.rateView.setVisibility(View.GONE);
                    popupHolder.menuView.setVisibility(View.GONE);
                    popupHolder.versionView.setVisibility(View.VISIBLE);
                    setCurrentVersionText(popupHolder.versionView, gv, game);
                    popupHolder.sizeView.setTextColor(updateTextColor);


                    setNewVersionText(popupHolder.sizeView, gv);

                    int status = getAppStatus(game);
                    if (status != 17 && status != 18) {
                        // Statuses 17 and 18 from the local cache win; every other case is
                        // recomputed by AppStatusHelper.
                        status = AppStatusHelper.getLocalAppStatus(context, game);
                    }
                    bindStatus(popupHolder, status, task, game);
                } else {
                    popupHolder.rateView.setVisibility(View.GONE);
                    popupHolder.menuView.setVisibility(View.GONE);
                    popupHolder.versionView.setVisibility(View.VISIBLE);
                    // 更新下载状态
                    setCurrentVersionText(popupHolder.versionView, gv, game);
                    popupHolder.sizeView.setTextColor(updateTextColor);

                    setNewVersionText(popupHolder.sizeView, gv);
                    int status = getAppStatus(game);
                    if (status != 17 && status != 18) {
                        status = AppStatusHelper.getLocalAppStatus(context, game);
                    }
                    bindStatus(popupHolder, status, task, game);
                }
            }

            // Set on every bind, so a recycled button always acts on the game now shown. gv may be
            // null.
            popupHolder.primaryButton.setOnClickListener(new ManageClickListener(this,
                    game, gv));
        } else if (item instanceof DownloadTask) {

            DownloadTask task = (DownloadTask) item;
            AppViewHolder holder;
            ItemMenuClickListener userMenuItemClickListener;
            // Mirror of the rule above: a new view is built unless the recycled view is already a
            // download row.
            if (convertView == null || ((AppViewHolder) convertView.getTag()).viewType == 2) {
                holder = new AppViewHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.download_list_item, null);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.app_icon);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.app_name);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.app_size);
                holder.updateButton = (AppListItemButton) convertView
                        .findViewById(R.id.button);

                holder.descView = (TextView) convertView
                        .findViewById(R.id.complete_text);
                holder.checkView = convertView.findViewById(R.id.btn_apk_detail);
                holder.arrowView = convertView.findViewById(R.id.btn_redownload_apk);
                holder.percentView = (TextView) convertView.findViewById(R.id.complete_download_size);
                holder.descView = (TextView) convertView
                        .findViewById(R.id.complete_text);
                holder.speedView = (TextView) convertView
                        .findViewById(R.id.progress_text);
                holder.progressBar = (MyProgressBar) convertView
                        .findViewById(R.id.download_progress1);
                holder.expandView = (View) convertView
                        .findViewById(R.id.layout_popup_bottom);
                holder.separator = (View) convertView
                        .findViewById(R.id.progress_layout);
                holder.deleteView = (View) convertView.findViewById(R.id.btn_delete_apk);
                holder.viewType = 1;
                holder.statusView = convertView.findViewById(R.id.btn_apk_share);
                // The download layout is bound without a feedback button, so code handling
                // download rows must not use actionButton.
                holder.actionButton = null;
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }
            // Shared by the top area and the whole row, as in the local-app branch.
            userMenuItemClickListener = new ItemMenuClickListener(this, task, holder, position);

            // Same expand-or-collapse rule as installed rows, but download rows are not
            // force-collapsed afterwards.
            if (expandedItem != null && expandedItem.equals(getItem(position))) {
                expandItem(convertView, position);
            } else {
                collapseItem(convertView);
            }

            holder.popupView = convertView;
            holder.position = ((ListView) parent).getHeaderViewsCount() + position;
            holder.popupView.findViewById(R.id.pkg_item_layout_top).setOnClickListener(
                    userMenuItemClickListener);
            holdersByItem.put(holder, task);
            // Keyed by package name, which is the key refreshDownloadItem looks up.
            itemsByPackage.put(task.app.getPackageName(), task);

            holder.checkView.setOnClickListener(new OpenLocalDetailListener(this, task));
            holder.arrowView.setOnClickListener(new InstallClickListener(this, task));
            holder.deleteView.setOnClickListener(new DeleteDownloadListener(this, holder, task));
            holder.statusView.setOnClickListener(new ShareClickListener3(this, task));
            convertView.setClickable(true);
            convertView.setOnClickListener(userMenuItemClickListener);

            // Baseline visibilities for every download row. updateProgress may later show the
            // speed label, depending on the state category.
            holder.percentView.setVisibility(View.VISIBLE);
            holder.speedView.setVisibility(View.GONE);
            holder.separator.setVisibility(View.VISIBLE);

            holder.dateView.setVisibility(View.GONE);
            holder.descView.setVisibility(View.GONE);

            // The middle line shows the task's version code and compact size through the
            // download_middle_info format.
            holder.percentView.setText(
                    String.format(context.getResources().getString(R.string.download_middle_info),
                            task.app.getVersionCode(), CommonUtils.formatSizeCompact(context, task.app.getSize())));

            holder.nameView.setText(task.app.getDisplayName());
            holder.dateView.setText(CommonUtils.formatSizeCompact(context, task.app.getSize()));
            Bitmap iconBmp = null;
            // Tries the memory cache first, keyed by icon URL, only when ImageLoader is
            // initialized. On a miss, or if the cached bitmap was recycled, it loads
            // asynchronously with displayOptions.
            if (ImageLoader.getInstance().isInited()) {
                iconBmp = (Bitmap) ImageLoader.getInstance()
                        .getMemoryCache()
                        .get(task.app.getIconUrl());
            }
            if (iconBmp != null && !iconBmp.isRecycled()) {
                holder.iconView.setImageBitmap(iconBmp);
            } else {
                ImageLoader.getInstance().displayImage(task.app.getIconUrl(), holder.iconView,
                        displayOptions, null);
            }
            // Two different codes: state is the raw download state used for the progress section,
            // and status comes from AppStatusHelper and drives the switch and the button.
            int state = task.app.getDownloadState();
            int status = AppStatusHelper.getAppStatusFromRecord(context, task);
            if (null != holder) {
                switch (status) {
                    // Status 1 hides the bar only when the download succeeded; otherwise the bar
                    // keeps the visibility left by the recycled view.
                    case 1:
                        if (DownloadStatus.isSuccessful(task.app.getDownloadState())) {
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.updateButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    // Status 7 changes neither view; 6 and 9 hide the bar; every other listed or
                    // unlisted status shows both the bar and the button.
                    case 7:
                        break;
                    case 8:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.updateButton.setVisibility(View.VISIBLE);
                        break;
                }
                // Called for every status, including 7 and 1, where visibilities were left
                // untouched.
                holder.updateButton.updateState(0, status);
            }

            // State -2 shows only the colored size text and skips progress drawing. A successful
            // terminal state puts the size into descView but keeps it hidden. A failed state or
            // any non-terminal state draws progress from the raw state.
            if (state == -2) {
                holder.dateView.setTextColor(context.getResources().getColor(
                        R.color.item_summary_title_text_color));
                holder.dateView.setText(CommonUtils.formatSizeCompact(context, task.app.getSize()));
            } else if (DownloadStatus.isTerminal(state)) {
                if (DownloadStatus.isFailed(state)) {
                    task.getSpeedText();
                    updateProgress(holder, task.app.getSize(), task.getDownloadedBytes(), state);
                } else {
                    String txt = CommonUtils.formatSizeCompact(context, task.app.getSize());
                    holder.descView.setVisibility(View.GONE);
                    holder.descView.setText(txt);
                }
            } else {
                task.getSpeedText();
                updateProgress(holder, task.app.getSize(), task.getDownloadedBytes(), state);
            }

            // Replaced on every bind so the recycled button always acts on the current task.
            holder.updateButton.setOnClickListener(new PageDownloadListener(this, task));
        } else {
            // Items that are neither a LocalApp nor a DownloadTask get no view.
            convertView = null;
        }
        return convertView;
    }

    /**
     * Does nothing unless gv is an App and the view exists, leaving any earlier text in place. For
     * example, version code 120 and size "15.2M" give "新版：120 | 15.2M". The prefix up to " | " is
     * 9 characters, so the color span covers characters 9 to 14, the size only.
     */
    private void setNewVersionText(final TextView targetView, final BaseApp gv) {
        if (gv != null && targetView != null && gv instanceof App) {
            String versionCodeTxt = "新版：" + ((App) gv).getVersionCode() + " | ";
            String sizeTxt = CommonUtils.formatSizeCompact(context, ((App) gv).getSize());
            SpannableStringBuilder builder = new SpannableStringBuilder(versionCodeTxt + sizeTxt);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(updateTextColor);
            builder.setSpan(blueSpan, versionCodeTxt.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetView.setText(builder);
        }
    }

    /**
     * Writes the local version name and appends " | " plus the channel name only when that name is
     * non-empty and not the literal "null", for example "当前：1.0 | channelA". Otherwise it writes
     * just "当前：1.0". It does nothing unless gv is an App.
     */
    private static void setCurrentVersionText(final TextView targetView, final BaseApp gv,
            final LocalApp localApp) {
        if (gv != null && targetView != null && gv instanceof App) {
            String versionCodeTxt = "当前：" + localApp.getVersionName();
            String channelNameTxt = ((App) gv).getChannelName();
            targetView.setText(versionCodeTxt + ((!TextUtils.isEmpty(channelNameTxt) && !"null".equals(channelNameTxt)) ? " | " + channelNameTxt : ""));
        }
    }

    @Override
    protected final View getSectionHeaderView(final int position, final View convertView, final ViewGroup parent) {

        // Two header layouts exist. The update section uses group_header_layout tagged 0, and
        // every other section uses item_group_header tagged 1. A convertView is reused only when
        // its tag matches, so it must come from this method, or unboxing a missing tag throws.
        String sectionName = getSectionName(position);
        // True for every section except local_game. The update section is handled by the first
        // branch, so inside the else branch this marks sections such as not-installed.
        boolean isOtherSection = !context.getString(R.string.local_game).equalsIgnoreCase(sectionName);

        View headerToUse = null;
        if (context.getString(R.string.local_list_section_update).equalsIgnoreCase(sectionName)) {
            headerToUse = convertView;
            if (headerToUse == null || (Integer) headerToUse.getTag(R.id.local_app_adapter_section_id) == 1) {

                headerToUse = (View) inflater.inflate(
                        R.layout.group_header_layout, parent, false);
            }
            TextView textView = (TextView) headerToUse
                    .findViewById(R.id.group_header_title);

            // For example, 3 items give "name ( 3 ) ", with the span from the end of the name, so
            // only the count part is colored.
            String tagText = " ( " + getSectionSize(sectionName) + " ) ";
            SpannableStringBuilder builder = new SpannableStringBuilder(sectionName + tagText);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(updateTextColor);
            builder.setSpan(blueSpan, sectionName.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            TextView tvUpdateSection = (TextView) headerToUse.findViewById(R.id.action_click_first);

            // The header's first action text gets a NoOpClickListener.
            tvUpdateSection.setOnClickListener(new NoOpClickListener(this));
            headerToUse.setTag(R.id.local_app_adapter_section_id, 0);
        } else {
            headerToUse = convertView;
            if (headerToUse == null || (Integer) headerToUse.getTag(R.id.local_app_adapter_section_id) == 0) {

                headerToUse = (View) inflater.inflate(
                        R.layout.item_group_header, parent, false);
            }

            TextView textView = (TextView) headerToUse
                    .findViewById(R.id.group_header);


            int size = getSectionSize(sectionName);

            if (isOtherSection) {
                StringBuilder builder = new StringBuilder();

                // Produces the same text as the plain branch, for example "name ( 3 ) ", but with
                // the count colored. Only the local_game section gets the uncolored version.
                final String desc = builder.append(sectionName).append(" (").append(" ").append(size)
                        .append(" ").append(")").append(" ").toString();
                final SpannableStringBuilder spBuilder = new SpannableStringBuilder(desc);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(updateTextColor);
                spBuilder.setSpan(blueSpan, sectionName.length(), spBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spBuilder);

            } else {
                textView.setText(sectionName + " ( " + size + " ) ");
            }
            headerToUse.setTag(R.id.local_app_adapter_section_id, 1);
        }
        return headerToUse;
    }

    /**
     * 清除选中的app.
     */
    public final void clearSelectedApp() {
        // Leaves selectedItem untouched, so getSelectedItem still returns the app last passed to
        // manageApp.
        selectedApp = null;
    }

    /**
     * 当前选择的apk或app对象.
     *
     * @return Object
     */
    public final ItemTyped getSelectedItem() {
        return selectedItem;
    }
}
