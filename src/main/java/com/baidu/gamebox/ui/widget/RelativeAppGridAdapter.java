/*
 * Adapter that shows at most four apps in a RelativeAppGridView. Each grid cell holds an icon and
 * a title. Cells are inflated once and reused through a RelativeAppGridItemHolder stored in the
 * view's tag. The icon is loaded asynchronously with the grid's shared image options.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.listener.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The adapter for the gridview to display {@link App}
 * displayed in {@link RelativeAppGridView}
 */
public final class RelativeAppGridAdapter extends BaseAdapter {
	private Activity activity;
	private List<App> apps;
	final RelativeAppGridView relativeAppGridView;

	public RelativeAppGridAdapter(RelativeAppGridView relativeAppGridView, Activity a, List apps) {
		super();
		this.relativeAppGridView = relativeAppGridView;
		this.activity = a;
		this.apps = apps;
	}

	@Override
	public final int getCount() {
		// Caps the count at four: six apps give 4, two apps give 2. Any extra apps in the list are
		// never shown.
		return apps.size() < 4 ? apps.size() : 4;
	}

	@Override
	public final Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position itself serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RelativeAppGridItemHolder holder;
		if (convertView == null) {
			holder = new RelativeAppGridItemHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.relative_app_grid_item, null);
			// iconView
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon_image_view);
			// The icon view is registered with the grid only when a cell is first inflated, so
			// each ImageView appears in imageViews once even though cells are reused.
			relativeAppGridView.imageViews.add(holder.iconView);
			// titleView
			holder.titleView = (TextView) convertView.findViewById(R.id.app_title_text_view);
			// hang on to the holder item
			convertView.setTag(holder);
		} else {
			holder = (RelativeAppGridItemHolder) convertView.getTag(); 
		}
		// initialize the view
		App relative = apps.get(position);
		// icon-url cdn generation
		String url = relative.getIconUrl();
		// The icon URL is built from the grid's CDN header, the raw icon URL and the icon size in
		// pixels; if that yields an empty string, the raw URL is used instead.
		String iconUrl = CommonUtils.makeImageUrl(relativeAppGridView.cdnHeader, relative.getIconUrl(), 
				relativeAppGridView.getContext().getResources().getDimensionPixelSize(R.dimen.icon_size));
		if (TextUtils.isEmpty(iconUrl)) iconUrl = url;
		// The URL is stored in the view's tag, so the view records which image it should currently
		// show after it is reused.
		holder.iconView.setTag(iconUrl);
		ImageLoader.getInstance().displayImage(iconUrl, holder.iconView, relativeAppGridView.imageOptions);
		holder.titleView.setText(relative.getTitle());
		return convertView;
	}

	/**
	 * Set apps into the adapter
	 * 
	 * @param apps
	 */
	public final void setApps(List<App> apps) {
		// Replacing the list and notifying redraws the grid, again limited to four cells.
		this.apps = apps;
		notifyDataSetChanged();
	}
}
