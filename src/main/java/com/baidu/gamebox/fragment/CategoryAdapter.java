/*
 * Backs the category list. Items come from a BaseListTask; each position inflates or reuses a
 * category_item row and fills in the name and info text. The logo goes through Universal Image
 * Loader. When a CDN header has been set, the logo URL is first rewritten by
 * CommonUtils.makeImageUrl for a 54 dp target, and the raw URL is the fallback if the rewrite
 * comes back empty. A logo already on the disc cache is shown straight from its file; otherwise
 * the loader fetches it.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.request.BaseListTask;

public final class CategoryAdapter extends BaseAdapter {

    private BaseListTask<JSONCategory> categories;
    private LayoutInflater inflater;
    private JSONCdnHeader cdnHeader;

    /**
     * Shared display options: memory and disc caching, power-of-two downsampling, and
     * default_app_icon shown while the image loads.
     */
    private DisplayImageOptions imageOptions =
            new DisplayImageOptions.Builder().cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .showStubImage(R.drawable.default_app_icon).build();

    public CategoryAdapter(Context context, BaseListTask<JSONCategory> categoryList) {
        categories = categoryList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * May be set after construction. getView reads it on every bind, so only rows bound afterwards
     * use the rewritten URL.
     */
    public void setCdnHeader(JSONCdnHeader cdnHeader) {
        this.cdnHeader = cdnHeader;
    }

    @Override
    public int getCount() {
        return categories.getSize();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for positions outside 0..size-1.
        return position < 0 || position >= categories.getSize() ? null : categories.getItems().get(
                position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder3 holder = null;
        View view = convertView;
        if (view == null) {
            // A new row stores a ViewHolder3 as its tag, and a recycled row takes its holder back
            // from that tag. Every convertView passed in must therefore come from this adapter.
            holder = new ViewHolder3(this, (byte) 0);
            view = inflater.inflate(R.layout.category_item, null);
            view.setTag(holder);

            holder.icon = (ImageView) view.findViewById(R.id.category_logo);
            holder.title = (TextView) view.findViewById(R.id.category_name_num);
            holder.subtitle = (TextView) view.findViewById(R.id.category_info);
        } else {
            holder = (ViewHolder3) view.getTag();
        }

        // The result is used with no null check, so position must lie within 0..getCount()-1.
        JSONCategory jsonCategory = (JSONCategory) getItem(position);
        // A new listener is set on every bind, so a recycled row reports the category now at this
        // position, not the one it first showed.
        view.setOnClickListener(new CategoryClickListener(this, jsonCategory, position));
        Context context = holder.subtitle.getContext();
        holder.subtitle.setText(jsonCategory.getInfo());
        holder.title.setText(jsonCategory.getName());
        // 处理logo图

        String imageUrl = jsonCategory.getLogoUrl();
        if (cdnHeader != null) {
            imageUrl = CommonUtils.makeImageUrl(cdnHeader, imageUrl,
                    CommonUtils.dp2px(context,54f));
        }
        // Falls back to the raw logo URL when the rewrite yields null or an empty string.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = jsonCategory.getLogoUrl();
        }
        ImageLoader loader = ImageLoader.getInstance();
        // A file that loader.getDiscCache() maps to this URL and that exists is shown directly. Otherwise the
        // loader fetches the image with imageOptions.
        if (loader.isInited() && loader.getDiscCache().get(imageUrl) != null
                && loader.getDiscCache().get(imageUrl).exists()) {

            // setImageURI goes around imageOptions, so neither the stub image nor the downsampling
            // applies on this path.
            holder.icon.setImageURI(Uri
                    .fromFile(loader.getDiscCache().get(imageUrl)));
        } else {
            loader.displayImage(imageUrl, holder.icon, imageOptions);
        }

        return view;
    }

}
