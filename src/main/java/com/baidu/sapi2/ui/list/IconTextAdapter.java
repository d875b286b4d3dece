/*
 * Supplies list rows that each show an icon and an optional text label, taken from a list of
 * key/value maps. getView inflates a row layout only when no recycled view is passed in.
 * ViewHolder then caches the row's image and text views in the row's tag, and getView fills them
 * from the map at the given position.
 */
package com.baidu.sapi2.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.baidu.sapi2.SapiLayouts;

import java.util.ArrayList;
import java.util.HashMap;

public final class IconTextAdapter extends SimpleAdapter {
    /**
     * Same list handed to the superclass. getView reads each row's "ItemImage" and "ItemText"
     * entries from it directly and does not use the from/to mapping.
     */
    private ArrayList<HashMap<String, Object>> items;
    private LayoutInflater inflater;

    public IconTextAdapter(Context context, ArrayList<HashMap<String, Object>> items, int resourceId, String[] from, int[] to) {
        super(context, items, resourceId, from, to);
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return super.getItem(position);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row gets a holder, which stores itself as the row's tag; recycled rows reuse
            // that tag.
            convertView = this.inflater.inflate(SapiLayouts.iconTextItem, (ViewGroup) null);
            holder = new ViewHolder(this, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int imageId = ((Integer) this.items.get(position).get("ItemImage")).intValue();
        holder.icon.setImageResource(imageId);
        String text = (String) this.items.get(position).get("ItemText");
        // When the map has no text, the label is left as it was.
        if (text != null) {
            holder.label.setText(text);
        }
        return convertView;
    }

    @Override // android.widget.SimpleAdapter
    public final void setViewBinder(SimpleAdapter.ViewBinder viewBinder) {
        super.setViewBinder(viewBinder);
    }

    @Override // android.widget.SimpleAdapter
    public final SimpleAdapter.ViewBinder getViewBinder() {
        return super.getViewBinder();
    }
}
