/*
 * Holds four view references and the owning CategoryAdapter. The package-visible constructor
 * ignores its byte argument and only forwards to the private one.
 */
package com.baidu.gamebox.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	ImageView logoView;
	ImageView smallLogoView;
	TextView nameView;
	TextView infoView;
	final CategoryAdapter adapter;

    private CategoryViewHolder(CategoryAdapter categoryAdapter)
    {
        this.adapter = categoryAdapter;
    }

    CategoryViewHolder(CategoryAdapter categoryAdapter, byte ignored)
    {
        this(categoryAdapter);
    }
}
