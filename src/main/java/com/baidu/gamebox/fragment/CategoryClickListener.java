/*
 * Click handler bound to one category and its list position. It opens CategoryListActivity with
 * the category as the "category" extra, then makes two further calls, the second with a label
 * built from the position, for example "zhuanti3" for position 3.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.CategoryListActivity;
import com.baidu.gamebox.model.json.JSONCategory;

final class CategoryClickListener
  implements View.OnClickListener
{
  final CategoryAdapter adapter;
  final JSONCategory category;
  final int position;

  CategoryClickListener(CategoryAdapter paramCategoryAdapter, JSONCategory paramJSONCategory, int paramInt)
  {
    this.adapter = paramCategoryAdapter;
    this.category = paramJSONCategory;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(paramView.getContext(), CategoryListActivity.class);
    // putExtra only accepts a Serializable or Parcelable object here, so JSONCategory must be one
    // of those.
    localIntent.putExtra("category", this.category);
    paramView.getContext().startActivity(localIntent);
    com.baidu.mobstat.b.a(paramView.getContext(), "ITEM_CLICKED", "pageCategory");
    com.baidu.mobstat.b.a(paramView.getContext(), "zhuanti", "zhuanti" + this.position);
  }
}
