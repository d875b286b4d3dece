/*
 * Click handler that starts the search screen from the category list activity it holds, using an
 * explicit intent aimed at SearchActivity on each click.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

/**
 * 搜索事件点击类
 * 
 */
final class SearchClickListener2 implements
        View.OnClickListener {
    /**
     * 外部类
     */
    final CategoryListActivity activity;

    /**
     * 根据外部类创建对象.
     * 
     * @param outter 外部对象
     */
    SearchClickListener2(final CategoryListActivity outter) {
        this.activity = outter;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

}
