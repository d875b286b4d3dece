/*
 * Builds the pages for a category that has subcategories: one RankFragment2 for each subcategory.
 * All pages are created in the constructor and appended, in list order, to the fragments list
 * inherited from FragmentTabAdapter. An empty list adds no fragments.
 */
package com.baidu.gamebox.activities;

import android.support.v4.app.FragmentManager;

import com.baidu.gamebox.fragment.FragmentTabAdapter;
import com.baidu.gamebox.fragment.RankFragment2;
import com.baidu.gamebox.model.json.JSONCategory;

import java.util.ArrayList;
import java.util.Iterator;

final class SubCategoryPagerAdapter extends FragmentTabAdapter {
    final CategoryListActivity activity;

    public SubCategoryPagerAdapter(CategoryListActivity categoryListActivity,
                                   FragmentManager fragmentManager, ArrayList<JSONCategory.Categories.SubCategory> list) {
        super(fragmentManager);
        activity = categoryListActivity;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            JSONCategory.Categories.SubCategory sub = (JSONCategory.Categories.SubCategory) iterator.next();
            RankFragment2 rankFragment = new RankFragment2();
            // Each fragment is given its subcategory before it reaches the fragment manager.
            rankFragment.setSubCategory(sub);
            fragments.add(rankFragment);
        }
    }
}
