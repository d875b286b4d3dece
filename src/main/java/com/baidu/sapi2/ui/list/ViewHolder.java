package com.baidu.sapi2.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sapi2.SapiIds;

/**
 * Caches one row's icon and label so that recycled rows skip findViewById.
 */
public final class ViewHolder {
    final IconTextAdapter adapter;
    ImageView icon;
    TextView label;

    // Looks up the row's views and attaches itself to the row as its tag.
    public ViewHolder(IconTextAdapter adapter, View view) {
        this.adapter = adapter;
        this.icon = (ImageView) view.findViewById(SapiIds.itemIcon);
        this.label = (TextView) view.findViewById(SapiIds.itemLabel);
        view.setTag(this);
    }
}
