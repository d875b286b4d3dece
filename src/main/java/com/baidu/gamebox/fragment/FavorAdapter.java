/*
 * Adapter for the favorite games list built on AppListAdapter, where each row has a collapsible
 * bottom panel with detail, share and delete buttons. expandedPosition remembers the one open row,
 * -1 for none; getView restores that state on recycled rows and ItemExpandClickListener changes
 * it. DeleteClickListener2 stores its confirm dialog in pendingDialog so the fragment can close it
 * through dismissDialog. Rows never show rank, frame, update info or category, and bindItem skips
 * the base class's bottom-text step.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.BadgeDrawableFactory;
import com.baidu.gamebox.ui.widget.RateView;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;

import java.util.ArrayList;

final class FavorAdapter extends AppListAdapter {
    final FavorFragment fragment;
    /**
     * Position of the row whose bottom panel is open, or -1 when none is.
     */
    int expandedPosition = -1;
    
    /**
     * Set by DeleteClickListener2 to the dialog it shows; cleared by dismissDialog.
     */
    SingleInstanceDialog pendingDialog = null;
    
    public FavorAdapter(FavorFragment favorFragment, Context context, ArrayList apps, String type) {
        super(context, apps, type);
        this.fragment = favorFragment;
    }

    /**
     * Does nothing when no dialog is pending; FavorFragment calls it from onStart.
     */
    public final void dismissDialog() {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppListItemHolder holder = null;
        View view = null;
        // New rows use the plain item layout with its arrow made visible; unlike the base class
        // there is no frame option and bottomTextView is never set.
        if (convertView == null) {
            holder = new AppListItemHolder(this);
            view = inflater.inflate(R.layout.app_list_item, null);
            view.setBackgroundResource(R.drawable.rank_list_single_selector);
            holder.rankView = (TextView)view.findViewById(R.id.rank);
            holder.cornerTagView = (ImageView)view.findViewById(R.id.corner_tag);
            holder.iconView = (ImageView)view.findViewById(R.id.icon);
            holder.arrowView = (ImageView)view.findViewById(R.id.pkg_item_arrow);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.titleView = (TextView)view.findViewById(R.id.text0);
            holder.titleView.setCompoundDrawablePadding(CommonUtils.dp2pxWithAppDensity(3.0f));
            holder.downloadCountView = (TextView)view.findViewById(R.id.text1);
            holder.infoView = (TextView)view.findViewById(R.id.text2);
            holder.extraInfoView = (TextView)view.findViewById(R.id.text3);
            holder.actionButton = (AppListItemButton)view.findViewById(R.id.button);
            holder.rateView = (RateView)view.findViewById(R.id.rate);
            holder.topHalf = view.findViewById(R.id.top_half);
            
            holder.bottomHalf = (FrameLayout)view.findViewById(R.id.bottom_half);
            holder.bodyLayout = (LinearLayout)view.findViewById(R.id.body);
            View bottom = createBottomView();
            if (bottom != null) {
                holder.bottomHalf.addView(bottom);
                // The panel starts hidden; the expanded check below decides its state on each
                // bind.
                holder.bottomHalf.setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AppListItemHolder)view.getTag();
        }
        
        App app = (App)getItem(position);
        itemViewMap.put(app.getPackageName(), holder);
        
        final ImageView arrowImage = (ImageView) holder.topHalf.findViewById(R.id.pkg_item_arrow);
        // A recycled view may have been open for another position, so visibility and arrow are set
        // on every bind from expandedPosition.
        if (expandedPosition != -1 && expandedPosition == position) {
            holder.bottomHalf.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.drawable.arrow_icon_up);
        } else {
            holder.bottomHalf.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.arrow_icon_down);
        }
        // Tapping the top half toggles the panel; the three bottom buttons get listeners bound to
        // this row's app.
        holder.topHalf.setOnClickListener(new ItemExpandClickListener(this, app, position));
        holder.bottomHalf.findViewById(R.id.btn_apk_detail).setOnClickListener(new DetailClickListener(this, app));
        holder.bottomHalf.findViewById(R.id.btn_apk_share).setOnClickListener(new ShareClickListener2(this, app));
        holder.bottomHalf.findViewById(R.id.btn_delete_apk).setOnClickListener(new DeleteClickListener2(this, app));
        
        holder.actionButton.setTag(app);
        // The action button uses AppItemClickListener here, not the listener class the base
        // adapter uses.
        holder.actionButton.setOnClickListener(new AppItemClickListener(this, app, position));
        
        bindItem(holder, app, position);
        
        return view;
    }

    @Override
    protected final boolean showUpdateInfo() {
        return false;
    }

    @Override
    protected final boolean showRank() {
        return false;
    }

    @Override
    protected final boolean showFrame() {
        return false;
    }

    @Override
    protected final boolean showPackageName() {
        return false;
    }

    @Override
    protected final View createBottomView() {
        // Called once per new row; the panel holds the btn_apk_detail, btn_apk_share and
        // btn_delete_apk buttons getView looks up, and is at least list_item_height tall.
        View favorItem = inflater.inflate(R.layout.favor_item_bottom, null);
        int dimen = (int)fragment.getResources().getDimension(R.dimen.list_item_height);
        favorItem.setMinimumHeight(dimen);
        return favorItem;
    }

    @Override
    protected final String getBottomText(int position) {
        // Null would make the base bindItem hide the bottom area, but this class overrides
        // bindItem and leaves that area to getView.
        return null;
    }


    @Override
    protected final int getBottomTextId() {
        return 0;
    }

    @Override
    protected final void bindItem(AppListItemHolder holder, App app, int position) {
        Context context = holder.bodyLayout.getContext();
        bindItemInfo(holder, app);
        
        int flags = app.getFlags();
        holder.titleView.setText(app.getName());
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, BadgeDrawableFactory.createBadge(context, flags), null);

        String iconUrl = null;
        if (cdnHeader != null) {
            iconUrl = CommonUtils.makeImageUrl(cdnHeader, app.getIconUrl(),
                    CommonUtils.dp2px(context, 54.0f));
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = app.getIconUrl();
        }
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
        
        // showRank returns false, so this only hides the rank view.
        bindRankView(position, holder);
    }
}
