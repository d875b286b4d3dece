/*
 * Adapter for installed games held as AppViewState rows: entries are added or removed by object or
 * by package name, and each notifyDataSetChanged sorts the list with InstalledAppComparator before
 * refreshing. getView recycles rows through a RankViewHolder kept as the view tag, attaches a
 * detail-page listener and a launch listener, and fills in the title, usage subtitle, version line
 * and icon. Icons come from BitmapCache when cached; otherwise IconLoader is asked to load them
 * with a RankImageCallback holding the game and the row holder.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.gamebox.util.BitmapCache;
import com.baidu.gamebox.util.IconLoader;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class InstalledAppAdapter extends BaseAdapter {
    /**
     * Locale-aware string comparer that InstalledAppComparator uses for its last-resort ordering.
     */
    final Collator collator = Collator.getInstance();
    final InstalledAppFragment fragment;
   
    Context context;
    private IconLoader iconLoader;
    private LayoutInflater inflater;
    /**
     * Backing list for getCount, getItem and getView, reordered in place by each
     * notifyDataSetChanged.
     */
    List<AppViewState> games;
    private Comparator<AppViewState> comparator = new InstalledAppComparator(this);

    public InstalledAppAdapter(InstalledAppFragment paramInstalledAppFragment,
            Context paramContext) {
        fragment = paramInstalledAppFragment;
        context = paramContext;
        this.games = new ArrayList<AppViewState>();
        // The inflater is taken from the fragment's activity at construction time.
        this.inflater = LayoutInflater.from(paramInstalledAppFragment.getActivity());
        this.iconLoader = IconLoader.getInstance();
    }

    public final void addGame(AppViewState paramAppViewState) {
        // Entries equal to one already held are skipped; neither adding nor removing sorts or
        // refreshes the list, since only notifyDataSetChanged does that.
        if (!this.games.contains(paramAppViewState))
            this.games.add(paramAppViewState);
    }

    public final boolean removeGame(AppViewState paramAppViewState) {
        return this.games.remove(paramAppViewState);
    }

    public final boolean removeGameByPackage(String paramString) {
        // Stops at the first entry whose package name matches and removes only that one, so if two
        // entries share a package the second stays; false means nothing matched.
        Iterator<AppViewState> localIterator = this.games.iterator();
        AppViewState localAppViewState = null;
        while (localIterator.hasNext()) {
            AppViewState appView = localIterator.next();
            if (!appView.getPackageName().equals(paramString))
                continue;
            localAppViewState = appView;
            break;
        }
        boolean bool = false;
        if (localAppViewState != null) {
            this.games.remove(localAppViewState);
            bool = true;
        }
        return bool;
    }

    @Override
    public final int getCount() {
        return games.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        Object localObject = null;
        if ((paramInt >= 0) && (paramInt < games.size()))
            localObject = games.get(paramInt);
        return localObject;
    }

    @Override
    public final long getItemId(int paramInt) {
        // The position is the id, so an item's id changes whenever sorting or removal moves it.
        return paramInt;
    }

    @Override
    public final void notifyDataSetChanged() {
        Collections.sort(games, comparator);
        super.notifyDataSetChanged();
    }

    @Override
    public final View getView(int paramInt, View paramView,
            ViewGroup paramViewGroup) {
        Logger.debug(InstalledAppFragment.TAG, "adapter getView");
        RankViewHolder holder;
        // New rows cache their child views in a RankViewHolder on the tag; recycled rows reuse it,
        // so every field below is set again for each position.
        if (paramView == null) {
            holder = new RankViewHolder(this, (byte) 0);
            paramView = inflater.inflate(R.layout.game_start_list_item, null);
            holder.icon = ((ImageView) paramView.findViewById(R.id.icon));
            holder.titleView = ((TextView) paramView.findViewById(R.id.name));
            holder.subtitleView = ((TextView) paramView.findViewById(R.id.more_info));
            holder.infoView = ((TextView) paramView
                    .findViewById(R.id.more_info1));
            holder.actionButton = ((AppListItemButton) paramView
                    .findViewById(R.id.button));
            holder.itemView = paramView.findViewById(R.id.body);
            paramView.setTag(holder);
        } else {
            holder = (RankViewHolder) paramView.getTag();
        }
        AppViewState appViewState = (AppViewState) games.get(paramInt);
        // A new listener for each bind ties the row and its body to the game now at this position,
        // not the one a recycled view showed before.
        GameItemClickListener gameItemClickListener = new GameItemClickListener(this, appViewState);
 
        paramView.setClickable(true);
        paramView.setOnClickListener(gameItemClickListener);
        //向事件体添加监听
        holder.itemView.setOnClickListener(gameItemClickListener);

        holder.actionButton.setOnClickListener(new LaunchAppClickListener(this,
                appViewState));
        holder.actionButton.updateState(2, -1);
        // Rows are filled only when getActivity() returns a context; otherwise the view is returned as it
        // is.
        Context context = fragment.getActivity();
        if (context != null) {
            holder.titleView.setText(appViewState.getLabel());
            UsageRecord usgRecord = (UsageRecord) appViewState
                    .getTag();
            // The subtitle shows only when a usage record exists, its getExtra1 equals "1", and
            // its last usage time exceeds 2000, so a time of 1500 hides it; the text is the time
            // since last open followed by the formatted usage interval.
            if ((usgRecord != null)
                    && (usgRecord.getExtra1().equals("1"))) {
                String lasttime = Utils.formatTimeInterval(usgRecord
                        .getLastUsageTime());
                if (usgRecord.getLastUsageTime() > 2000L) {
                    String str2 = Utils.formatTimeAgo(usgRecord
                            .getLastOpenTime())
                            + "玩了" + lasttime;
                    long totalTraffic = usgRecord.getLastMobileTraffic()
                            + usgRecord.getLastWifiTraffic();
                    // Mobile plus Wi-Fi traffic picks the format: a sum at or below zero uses
                    // more2 with the time text only, while 300 + 200 = 500 adds the formatted size
                    // through more1.
                    if (totalTraffic <= 0L)
                        holder.subtitleView.setText(context.getString(
                                R.string.game_start_list_item_more2, str2));
                    else
                        holder.subtitleView.setText(context.getString(
                                R.string.game_start_list_item_more1, str2, Utils
                                        .formatSizeShort(
                                                fragment.getActivity(),
                                                totalTraffic)));
                    holder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                }
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
            App app = appViewState.getApp();
            // Extra info is shown with the version only when the App exists and its extra info is
            // non-empty and not the text "null" in any letter case; otherwise only the version is
            // formatted.
            if ((app != null)
                    && (!TextUtils.isEmpty(app.getExtraInfo()))
                    && (!"null".equalsIgnoreCase(app.getExtraInfo())))
                holder.infoView.setText(context.getString(
                        R.string.my_game_more_info1_1,
                        new Object[] { appViewState.getVersion(),
                                app.getExtraInfo() }));
            else
                holder.infoView.setText(context.getString(
                        R.string.my_game_more_info1_2,
                        new Object[] { appViewState.getVersion() }));

            Bitmap icon = BitmapCache.getInstance().getBitmap(
                    appViewState.getPackageName());
            // On a cache miss the image view is not cleared here, so a recycled row keeps its
            // earlier image until the loader callback acts.
            if (icon != null) {
                holder.icon.setImageBitmap(icon);
            } else {
                this.iconLoader.loadIcon(fragment.getActivity(), appViewState
                        .getPackageName(), new RankImageCallback(this,
                        appViewState, holder));
            }
        }
        return paramView;
    }
}
