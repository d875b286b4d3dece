/*
 * Holds the icon, title and subtitle views of one category row, together with the CategoryAdapter
 * it belongs to.
 */
package com.baidu.gamebox.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder3
{
  ImageView icon;
  TextView subtitle;
  TextView title;
  final CategoryAdapter adapter;

  private ViewHolder3(CategoryAdapter paramCategoryAdapter)
  {
    this.adapter = paramCategoryAdapter;
  }

  // Accessor constructor; the byte argument is unused.
  ViewHolder3(CategoryAdapter paramCategoryAdapter, byte paramByte)
  {
    this(paramCategoryAdapter);
  }
}
