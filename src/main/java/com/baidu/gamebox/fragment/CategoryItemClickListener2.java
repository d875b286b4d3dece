/*
 * Item click handler for CategoryFragment2's list. It looks up the clicked position in the
 * loader's items and opens CategoryListActivity with that category as the "category" extra.
 * Nothing happens when the fragment has no activity or the position is at or beyond the item
 * count, for example position 20 with 20 items loaded.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.activities.CategoryListActivity;
import com.baidu.gamebox.model.json.JSONCategory;

import java.util.ArrayList;

final class CategoryItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final CategoryFragment2 owner;

  CategoryItemClickListener2(CategoryFragment2 paramCategoryFragment2)
  {
    this.owner = paramCategoryFragment2;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Activity localActivity = this.owner.getActivity();
    // getActivity() returns null once the fragment is detached.
    if (localActivity != null)
    {
      ArrayList<?> localArrayList = this.owner.dataLoader.getItems();
      JSONCategory localJSONCategory;
      Intent localIntent;
      if (localArrayList.size() > paramInt)
      {
        localJSONCategory = (JSONCategory)localArrayList.get(paramInt);
        localIntent = new Intent(localActivity, CategoryListActivity.class);
        localIntent.putExtra("category", localJSONCategory);
        localActivity.startActivity(localIntent);
      }
    }
  }
}
