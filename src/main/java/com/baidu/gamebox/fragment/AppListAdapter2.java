/*
 * Backs the installed-games list of InstalledAppFragment with a list of LocalApp items that
 * callers fill through addItem and the remove methods. Each call to notifyDataSetChanged sorts the
 * list with AppComparator before the ListView redraws, so changes made without it keep their old
 * order on screen. getView binds a new or recycled row held in a ViewHolder2. It attaches fresh
 * click, play and share listeners for the row's item and fills name, play-time, version and icon
 * from the item and from LocalDbManager's cache.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.ui.widget.AppListItemButton;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class AppListAdapter2 extends BaseAdapter {

    /**
     * Shared with AppComparator, which uses it to compare MD5 strings; Collator.getInstance()
     * follows the default locale.
     */
    final Collator collator = Collator.getInstance();
    private Comparator<LocalApp> comparator = new AppComparator(this);
    private LayoutInflater inflater;
    List<LocalApp> items;
    Context context;
    final InstalledAppFragment fragment;

    public AppListAdapter2(InstalledAppFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        items = new ArrayList<LocalApp>();
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Duplicates are judged by LocalApp.equals through contains, so adding an equal item twice
     * keeps one copy. The list is not re-sorted here.
     */
    public final void addItem(LocalApp item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public final boolean removeItem(LocalApp item) {
        return items.remove(item);
    }

    /**
     * Removes only the first item whose package id equals packageName and reports whether one was
     * found.
     */
    public final boolean removeItemByPackage(String packageName) {
        LocalApp app = null;
        boolean removed = false;
        for (LocalApp item : items) {
            if (item.getPackageId().equals(packageName)) {
                app = item;
                break;
            }
        }
        if (app != null) {
            items.remove(app);
            removed = true;
        }
        return removed;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions outside 0..size-1 yield null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        View view = convertView;
        if (view == null) {
            // New rows look up their child views once and keep them in a holder stored as the
            // view's tag; recycled rows read that holder back.
            holder = new ViewHolder2(this);
            // 点击起效果，点击空白也有效果。
            view = inflater.inflate(R.layout.game_start_list_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.moreInfo = (TextView) view.findViewById(R.id.more_info);
            holder.moreInfo1 = (TextView) view.findViewById(R.id.more_info1);
            holder.playButton = (AppListItemButton) view.findViewById(R.id.button);
            holder.shareButton = (AppListItemButton) view.findViewById(R.id.button_share);
            holder.body = view.findViewById(R.id.body);

            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        final LocalApp item = items.get(position);
        // Listeners are rebuilt on every bind, because a recycled row would otherwise still act on
        // the item it showed before.
        ItemClickListener2 listener = new ItemClickListener2(this, item);
        view.setClickable(true);
        view.setOnClickListener(listener);
        holder.body.setOnClickListener(listener);
        // 开始按钮
        holder.playButton.setOnClickListener(new PlayClickListener(this, item));
        holder.playButton.updateState(2, -1);

        holder.shareButton.setOnClickListener(new ShareClickListener4(this, item));
        holder.shareButton.updateState(4, -1);

        // When the fragment has no activity, the text and icon are not updated, so a recycled row
        // keeps what it last showed.
        final Context context = fragment.getActivity();
        if (context != null) {
            // The display name falls back to the label, and then to the app label, whenever the
            // previous one is empty.
            String name = item.getDisplayNameText().toString();
            if (TextUtils.isEmpty(name)) {
                name = item.getLabel();
                if (TextUtils.isEmpty(name)) {
                    name = item.getAppLabel();
                }
            }
            holder.name.setText(name);
            LocalGameEntry entry = (LocalGameEntry) LocalDbManager.getAllAppCache()
                    .get(item.getPackageName());
            // Play-time text appears only for apps found in LocalDbManager's cache whose extra1 is
            // "1"; otherwise that line is hidden.
            if (entry != null && "1".equals(entry.getExtra1())) {
                long playTime = entry.getLastUsageTime();
                // Durations below 2000 are raised to 2000 before formatting, so a stored 500 is
                // shown with the same text as 2000.
                if (playTime < 2 * 1000) {
                    playTime = 2 * 1000;
                }
                String timeDesc = CommonUtils.formatDuration(playTime);
                boolean showPlayTime = (playTime >= 2 * 1000);
                // 显示最后游玩时间和历史游玩时间
                if (showPlayTime) {
                    String moreInfo = CommonUtils.formatTimeAgo(entry.getLastOpenTime()) + "玩了"
                            + timeDesc;
                    // Mobile plus Wi-Fi traffic picks the template. Above zero,
                    // game_start_list_item_more1 also shows the compact size; otherwise
                    // game_start_list_item_more2 carries only the time text.
                    long traffic = entry.getLastMobileTraffic() + entry.getLastWifiTraffic();
                    if (traffic > 0) {
                        holder.moreInfo.setText(context.getString(
                                R.string.game_start_list_item_more1, moreInfo,
                                CommonUtils.formatSizeCompact(fragment.getActivity(), traffic)));
                    } else {
                        holder.moreInfo.setText(context.getString(
                                R.string.game_start_list_item_more2, moreInfo));
                    }
                    holder.moreInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.moreInfo.setVisibility(View.GONE);
                }
            } else {
                holder.moreInfo.setVisibility(View.GONE);
            }
            // 第二行显示版本+渠道号
            BaseApp obj = item.getLatestApp();
            // The channel comes from the latest App when it is non-empty and not the literal text
            // "null", and otherwise from the item itself. With neither, only the version name is
            // shown.
            if (obj != null && obj instanceof App && !TextUtils.isEmpty(((App) obj).getChannel())
                    && !"null".equalsIgnoreCase(((App) obj).getChannel())) {

                holder.moreInfo1.setText(context.getString(R.string.my_game_more_info1_1,
                        item.getVersionName(), ((App) obj).getChannel()));
            } else if (!TextUtils.isEmpty(item.getChannel())) {
                holder.moreInfo1.setText(context.getString(R.string.my_game_more_info1_1,
                        item.getVersionName(), item.getChannel()));
            } else {
                holder.moreInfo1.setText(context.getString(R.string.my_game_more_info1_2,
                        item.getVersionName()));
            }

            // The icon URI is built from the package id and loaded by Universal Image Loader into
            // the row's ImageView.
            String footerUri = GameBoxApplication.iconUri(item.getPackageId());
            ImageLoader.getInstance().displayImage(footerUri, holder.icon, GameBoxApplication.imageOptions);

        }
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Sorting before the base notify makes every redraw use AppComparator order, and getItem
        // positions refer to the sorted list.
        Collections.sort(items, comparator);
        super.notifyDataSetChanged();
    }

}
