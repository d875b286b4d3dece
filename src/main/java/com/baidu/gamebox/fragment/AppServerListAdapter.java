/*
 * Binds game server entries into a sectioned list with two groups: servers still to come online
 * and servers already online. getSectionKey picks an entry's group from its position flag and
 * install time, and marks past entries as online, which getItemView and updateCounts later read.
 * getItemView fills each row with the icon, the name, an official badge, either a reminder toggle
 * or an action button, the online date and time, and the download state. It also records which
 * entry each holder and each app id shows. getSectionHeaderView draws the two header styles, each
 * with its item count.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppEntry;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.SectionedAdapter;

import java.text.Collator;
import java.util.HashMap;
import java.util.List;

public class AppServerListAdapter extends SectionedAdapter {

    private static final String TAG = AppServerListAdapter.class.getSimpleName();

    /** app status while downloading. */
    private static final int STATUS_DOWNLOADING = 11;

    /** app status while the download is paused. */
    private static final int STATUS_PAUSED = 2;

    private LayoutInflater inflater;

    /**
     * Holds the last entry bound to each recycled holder; rebinding a holder to another row
     * replaces its mapping.
     */
    private final HashMap<AppListViewHolder, AppEntry> appByHolder = new HashMap<AppListViewHolder, AppEntry>();

    /**
     * Keyed by app id and filled as rows are bound, so it holds only entries that have been
     * displayed.
     */
    private final HashMap<String, AppEntry> appById = new HashMap<String, AppEntry>();

    private int updateTextColor;

    private int moreInfoTextColor;

    private static final Collator collator2 = Collator.getInstance();

    private NoOpComparator comparator = new NoOpComparator();

    private Drawable officialIcon;
    private Drawable alarmIcon;

    /**
     * Both stay -1 until updateCounts runs; see there for how they are set.
     */
    private int sectionHeaderPosition = -1;
    private int firstOnlinePosition = -1;

    public AppServerListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        updateTextColor = context.getResources().getColor(R.color.item_undate_text_color);
        moreInfoTextColor = context.getResources()
                .getColor(R.color.app_list_item_moreinfo_color);
        officialIcon = context.getResources().getDrawable(R.drawable.icon_official);
        alarmIcon = context.getResources().getDrawable(R.drawable.remind_alarm_clock);
    }

    @Override
    protected String getSectionKey(Object obj) {
        AppEntry entry = (AppEntry) obj;
        String sectionName = null;
        // Install time is in seconds and is scaled to milliseconds before it is compared with the
        // clock; for example, 90 becomes 90000. Entries not yet marked online whose time is still
        // in the future go to the to-be-online section.
        if (entry.getPosition() != 1
                && entry.getInstallTime() * 1000 > System.currentTimeMillis()) {
            String string = "";
            if (entry.getPosition() == 1) {
                string = context.getString(R.string.appserver_already_online);
            } else {
                string = context.getString(R.string.appserver_to_be_online);
            }
            sectionName = string;
        } else {
            String string = context.getString(R.string.appserver_already_online);
            // As a side effect, an entry whose time has passed, or which is already position 1, is
            // marked online. Later binds and updateCounts then treat it as online without checking
            // the clock again.
            entry.setPosition(1);
            sectionName = string;
        }
        return sectionName;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        AppListViewHolder holder = null;
        // New rows inflate the layout and cache each child view in a holder stored as the view
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new AppListViewHolder(this);

            convertView = inflater.inflate(R.layout.appserver_list_item, null);

            holder.logoView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.reminderView = (TextView) convertView.findViewById(R.id.app_name);
            holder.actionButton = (AppListItemButton) convertView.findViewById(R.id.button);
            holder.moreInfoView = (TextView) convertView.findViewById(R.id.more_info);
            holder.middleTextView = (TextView) convertView.findViewById(R.id.middle_text);
            holder.bodyView = convertView.findViewById(R.id.body);
            holder.pkgLayoutTopView = convertView.findViewById(R.id.pkg_item_layout_top);
            holder.infoView = (TextView) convertView.findViewById(R.id.online_date_tv);
            holder.countView = (TextView) convertView.findViewById(R.id.online_time_tv);
            holder.notifyView = (TextView) convertView.findViewById(R.id.appserver_notify);
            holder.updateInfoView = convertView.findViewById(R.id.update_info_include);
            convertView.setTag(holder);
        } else {
            holder = (AppListViewHolder) convertView.getTag();
        }
        holder.itemView = convertView;
        
        AppEntry item = (AppEntry) getItemAt(position);
        appByHolder.put(holder, item);
        appById.put(item.getApp().getId(), item);

        // Fresh listeners are created on every bind, so a recycled row always acts on the entry it
        // now shows. The body listener also handles clicks on the whole row.
        View.OnClickListener listener = new GameServerInfoClickListener(this, item);
        holder.bodyView.setOnClickListener(listener);
        View.OnClickListener notifyListener = new ActiveReminderClickListener(this, item, holder);
        holder.notifyView.setOnClickListener(notifyListener);
        View.OnClickListener buttonListener = new AppServerInfoClickListener(this, item);
        holder.actionButton.setOnClickListener(buttonListener);

        holder.itemView = convertView;

        // The position is offset by the ListView's header count to match list positions; this cast
        // requires the parent to be a ListView.
        holder.position = position + ((ListView) (parent)).getHeaderViewsCount();

        convertView.setClickable(true);
        convertView.setOnClickListener(listener);
        ImageLoader.getInstance().displayImage(item.getApp().getIconUrl(), holder.logoView,
                GameBoxApplication.imageOptions);
        holder.reminderView.setText(item.getApp().getName());
        holder.middleTextView.setText(item.getSummary());

        List<App.AppFlagLabel> flags = item.getApp().getFlagLabels();
        boolean isOfficial = false;
        // Only the first flag label is checked. It marks the row official when its status is 1 and
        // its info equals the fixed label text; the badge then sits after the name with 6 pixels
        // of padding.
        if (flags != null && flags.size() > 0) {
            App.AppFlagLabel flag = flags.get(0);
            if (flag.status == 1 && TextUtils.equals(flag.info, "官方")) {
                isOfficial = true;
                holder.reminderView.setCompoundDrawablePadding(6);
            }
        }

        Drawable officalIconDrawable = null;
        if (isOfficial) {
            officalIconDrawable = officialIcon;
        }

        // Position 0 rows show the reminder toggle in place of the action button and use the
        // highlight color for date and time. Any other position shows the action button and uses
        // the normal info color.
        if (item.getPosition() == 0) {
            holder.infoView.setTextColor(updateTextColor);
            holder.countView.setTextColor(updateTextColor);
            holder.notifyView.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
            // The entry title must parse as an int because it keys the stored reminder; a
            // non-numeric title throws NumberFormatException. Without a stored record the row
            // offers to set a reminder; with one, it offers to cancel and puts an alarm icon
            // before the name.
            if (!LocalDbManager.hasClientUsage(Integer.parseInt(item.getTitle()))) {
                holder.notifyView.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.remind_button));
                holder.notifyView.setText(R.string.appserver_notify);
                holder.notifyView.setTextColor(Color.WHITE);
                holder.reminderView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        officalIconDrawable, null);
            } else {
                holder.notifyView.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.remind_cancel));
                holder.notifyView.setText(R.string.appserver_cancel_notify);
                holder.notifyView.setTextColor(Color.GRAY);
                holder.reminderView.setCompoundDrawablesWithIntrinsicBounds(alarmIcon, null,
                        officalIconDrawable, null);
            }
        } else {
            holder.reminderView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    officalIconDrawable, null);
            holder.infoView.setTextColor(moreInfoTextColor);
            holder.countView.setTextColor(moreInfoTextColor);
            holder.notifyView.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        // The date and the time are both derived from the install time, scaled from seconds to
        // milliseconds.
        holder.infoView.setText(CommonUtils.formatDate(item.getInstallTime() * 1000));
        holder.countView.setText(CommonUtils.formatTime(item.getInstallTime() * 1000));

        int s = AppStatusHelper.getAppStatus(context, item.getApp());

        final App app = item.getApp();
        // When downloading or paused, a download task must exist for the app, because its progress
        // is read without a null check. The summary line is hidden, and the info line finally
        // shows the progress with the downloading or paused prefix at 13 dip.
        if (s == STATUS_DOWNLOADING || s == STATUS_PAUSED) {
            String downloaded = DownloadManager.findTask(app).getProgressPercent();
            holder.middleTextView.setVisibility(View.GONE);
            holder.moreInfoView.setText(
                    context
                    .getResources()
                    .getString(R.string.rank_item_info2, app.getVersionName(),
                            Long.valueOf(app.getSize())));
            // orange
            holder.moreInfoView.setTextColor(0xFFFF7200);
            holder.moreInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            holder.moreInfoView.setText(context.getString(s == STATUS_DOWNLOADING ?
                    R.string.downloading_prefix : R.string.paused_prefix, downloaded));

        } else {
            // All other states show the version and formatted size in smaller gray text and bring
            // back the summary line.
            String apkSize = CommonUtils.formatFileSize(context, app.getSize());
            holder.moreInfoView.setTextColor(context.getResources()
                    .getColor(R.color.gray_75));
            holder.moreInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            holder.middleTextView.setVisibility(View.VISIBLE);
            holder.moreInfoView.setText(
                    context.getResources().getString(R.string.local_app_local_version,
                            app.getVersionName(), apkSize));
        }
        holder.actionButton.updateState(0, s);

        return convertView;
    }

    @Override
    protected View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
        String section = getSectionName(position);
        View viewCache = convertView;
        // Headers come in two layouts. The tag under R.id.local_app_adapter_section_id records
        // which one a view holds: 0 for to-be-online, 1 otherwise. A recycled view is reused only
        // when its tag matches; otherwise a new header is inflated.
        if (context.getString(R.string.appserver_to_be_online).equalsIgnoreCase(section)) {
            boolean removeView = true;
            if (viewCache == null) {
                removeView = true;
            } else if (((Integer) viewCache.getTag(R.id.local_app_adapter_section_id)) == 1) {
                removeView = true;
            } else {
                removeView = false;
            }
            if (removeView) {
                viewCache = inflater.inflate(R.layout.group_header_layout, parent, false);
            }
            TextView textView = (TextView) viewCache.findViewById(R.id.group_header_title);
            // Only the count part is colored. For a 4-character section name with 3 items, the
            // text is the name followed by " ( 3 ) ", and the span runs from index 4 to the end.
            String countInfo = " ( " + getSectionSize(section) + " ) ";
            SpannableStringBuilder group = new SpannableStringBuilder(section + countInfo);
            group.setSpan(new ForegroundColorSpan(updateTextColor), section.length(),
                    group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(group);
            int viewId = R.id.action_click_first;
            TextView headClickView = (TextView) viewCache.findViewById(viewId);
            headClickView.setOnClickListener(new AppListNoOpClickListener(this));
            viewCache.setTag(R.id.local_app_adapter_section_id, 0);
        } else {
            boolean removeView = true;
            if (viewCache == null) {
                removeView = true;
            } else if (((Integer) viewCache.getTag(R.id.local_app_adapter_section_id)) == 0) {
                removeView = true;
            } else {
                removeView = false;
            }
            if (removeView) {
                viewCache = inflater.inflate(R.layout.item_group_header, parent, false);
            }
            TextView textView = (TextView) viewCache.findViewById(R.id.group_header);
            String sectionName = section + " ( " + getSectionSize(section) + " ) ";
            textView.setText(sectionName);
            viewCache.setTag(R.id.local_app_adapter_section_id, 1);
        }
        return viewCache;
    }

    /**
     * Finds the to-be-online header and the first online entry by scanning until the first entry
     * with position 1. For positions [0, 0, 1], the header becomes 0 and the first online index 2.
     * For a list starting with 1, there is no header (-1) and the first online index is 0. With an
     * empty list or no position 1 entry, the first online index keeps its previous value.
     */
    public void updateCounts() {
        final List<AppEntry> allItems = getAllItems();
        for (int i = 0; i < allItems.size(); ++i) {
            final AppEntry appEntry = allItems.get(i);
            if (i == 0) {
                if (appEntry.getPosition() == 1) {
                    sectionHeaderPosition = -1;
                    firstOnlinePosition = 0;
                    return;
                }
                sectionHeaderPosition = 0;
            }
            if (appEntry.getPosition() == 1) {
                firstOnlinePosition = i;
                return;
            }
        }
    }
}
